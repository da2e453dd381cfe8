/*
 * Drives the Paper plugin through a PaperServer by text commands and checks messages and trades.
 * It covers a lectern click rewriting the librarian's first trade, the /reroll subcommands, the
 * creative-or-permission rule for setup, and the order of click refusals. Paper's success message
 * keeps the lowercase key, "sharpness 4", where the loader's reads "Sharpness 4".
 */
package com.welteza.paper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Villager;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

import standin.PaperServer;

class LibrarianFilterPaperTest {

    private static String last(PaperServer server) {
        return server.player.messages.get(server.player.messages.size() - 1);
    }

    private static List<MerchantRecipe> trades(PaperServer server) {
        // These are the trades of the first entity, which after setup is the spawned librarian.
        return ((Villager) server.world.getEntities().get(0)).getRecipes();
    }

    @Test
    void lecternClickRewritesTheTrade() throws Exception {
        PaperServer server = new PaperServer();
        server.run("/reroll setup sharpness 4");
        server.run("click 0 64 -2");
        assertEquals("§a[Librarian Filter] Updated trade to: sharpness 4 (14 Emeralds - Lowest Price)", last(server));
        // The rewritten trade costs 14 emeralds plus one book, the lowest price for sharpness 4.
        assertEquals("[14 EMERALD, 1 BOOK]", trades(server).get(0).getIngredients().toString());
    }

    @Test
    void rerollCommands() throws Exception {
        PaperServer server = new PaperServer();
        server.run("/reroll setup eff");
        server.run("click 0 64 -2");
        server.run("/reroll list 99");
        // Page 99 is clamped to 6; the test looks for the footer among all messages rather than
        // only the last.
        assertTrue(server.player.messages.contains("§7Page 6 of 6 §8(Use: §e/reroll list <page>§8)"));
        server.run("/reroll find efficiency");
        assertEquals("§a[Librarian Filter] Found 1 librarian(s) offering efficiency! Glowing for 30s.", last(server));
        server.run("/reroll clear");
        // clear reports the one villager that find lit.
        assertEquals("§a[Librarian Filter] Removed glowing effect from 1 previously highlighted villager(s).", last(server));
        server.run("/reroll nonsense");
        assertEquals("§e/reroll clear §7- Clears glowing effect from highlighted librarians", last(server));
    }

    @Test
    void setupNeedsCreativeOrPermission() throws Exception {
        PaperServer server = new PaperServer();
        // Without creative mode, denying librarianfilter.setup brings the refusal.
        server.run("deny librarianfilter.setup");
        server.run("/reroll setup");
        assertEquals("§cYou must be in creative mode to use /reroll setup.", last(server));
        server.run("gamemode creative");
        server.run("/reroll setup");
        assertEquals(1, server.world.getEntities().size());
    }

    @Test
    void clickRefusals() throws Exception {
        PaperServer server = new PaperServer();
        server.run("place 0 64 -2 lectern");
        server.run("place 0 64 -1 oak_wall_sign");
        server.run("click 0 64 -2");
        assertEquals(0, server.player.messages.size(), "a blank sign passes the click on");
        server.run("sign 0 64 -1 back zzz");
        server.run("click 0 64 -2");
        // A sign with a query but no nearby villager fails at the first check.
        assertEquals("§c[Librarian Filter] No villager found with this lectern as their job station.", last(server));
        server.run("villager 0 64 -3 farmer");
        server.run("click 0 64 -2");
        assertEquals("§c[Librarian Filter] Workstation must belong to a Librarian.", last(server));
        ((Villager) server.world.getEntities().get(0)).setProfession(Villager.Profession.NONE);
        server.run("click 0 64 -2");
        assertEquals("§c[Librarian Filter] No matching enchantment found for: zzz", last(server));
    }
}
