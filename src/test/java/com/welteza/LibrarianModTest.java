/*
 * Runs the same scenarios on a ModServer for each of forge, neoforge and fabric. A lectern click
 * after setup rewrites the librarian's trade, the /reroll subcommands work end to end, and setup
 * is refused without creative mode or permission. Each test checks the player's last message or
 * the level's first entity.
 */
package com.welteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.effect.MobEffects;
import standin.ModServer;

class LibrarianModTest {

    private static String last(ModServer server) {
        return server.player.messages.get(server.player.messages.size() - 1);
    }

    private static Villager villager(ModServer server) {
        return (Villager) server.level.entities.get(0);
    }

    @ParameterizedTest
    @ValueSource(strings = {"forge", "neoforge", "fabric"})
    void rightClickRewritesTheTrade(String loader) throws Exception {
        ModServer server = new ModServer(loader);
        server.run("/reroll setup sharpness 4");
        // The click targets the lectern that setup placed two blocks in front of the player.
        server.run("click 0 64 -2");
        assertEquals("§a[Librarian Filter] Updated trade to: Sharpness 4 (14 Emeralds - Lowest Price)", last(server));
        assertEquals("[1 enchanted_book sharpness 4 for 14 emerald, 1 book uses 0/12]", villager(server).getOffers().toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"forge", "neoforge", "fabric"})
    void rerollCommands(String loader) throws Exception {
        ModServer server = new ModServer(loader);
        server.run("/reroll setup eff");
        server.run("click 0 64 -2");
        server.run("/reroll list 99");
        // Page 99 is clamped to the last page, 6.
        assertEquals("§7Page 6 of 6 §8(Use: §e/reroll list <page>§8)", last(server));
        server.run("/reroll find efficiency");
        assertEquals("§a[Librarian Filter] Found 1 librarian(s) offering efficiency! Glowing for 30s.", last(server));
        assertTrue(villager(server).hasEffect(MobEffects.GLOWING));
        server.run("/reroll clear");
        assertFalse(villager(server).hasEffect(MobEffects.GLOWING));
        server.run("/reroll bogus");
        // An unknown word shows help, whose last line is the clear entry.
        assertEquals("§e/reroll clear §7- Clears glowing effect from highlighted librarians", last(server));
    }

    @Test
    void setupNeedsCreativeOrPermission() throws Exception {
        ModServer server = new ModServer("forge");
        server.run("deny");
        server.run("/reroll setup");
        // The refusal is the only message sent.
        assertEquals(List.of("§cYou must be in creative mode to use /reroll setup."), server.player.messages);
        server.run("gamemode creative");
        server.run("/reroll setup");
        // In creative mode, setup spawns exactly one entity, the librarian.
        assertEquals(1, server.level.entities.size());
    }
}
