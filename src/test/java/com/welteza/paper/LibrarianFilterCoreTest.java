/*
 * Checks the Paper core, LibrarianFilterCore, against the same prices and query results that
 * LibrarianCoreForgeTest expects from the loader core. The villager search runs on a PaperServer,
 * whose villagers are spawned by text command.
 */
package com.welteza.paper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Villager;
import org.junit.jupiter.api.Test;

import standin.PaperServer;

class LibrarianFilterCoreTest {

    private static Enchantment enchantment(String key) {
        // Looks the enchantment up by key path; a wrong name throws at once.
        return Enchantment.VALUES.stream().filter(e -> e.getKey().getKey().equals(key)).findFirst().orElseThrow();
    }

    @Test
    void lowestPrice() {
        // The same table as the loader test: 17, 14 and 10, and 64 for protection far past its
        // maximum.
        assertEquals(17, LibrarianFilterCore.getLowestPrice(enchantment("sharpness"), 5));
        assertEquals(14, LibrarianFilterCore.getLowestPrice(enchantment("sharpness"), 4));
        assertEquals(10, LibrarianFilterCore.getLowestPrice(enchantment("frost_walker"), 1));
        assertEquals(64, LibrarianFilterCore.getLowestPrice(enchantment("protection"), 30));
    }

    @Test
    void queryRankingAndSignLevel() {
        assertSame(enchantment("protection"), LibrarianFilterCore.findEnchantment("prot"));
        assertSame(enchantment("fire_aspect"), LibrarianFilterCore.findEnchantment("fire"));
        assertSame(enchantment("efficiency"), LibrarianFilterCore.findEnchantment("ficien"));
        assertEquals(new LibrarianFilterCore.MatchResult(enchantment("sharpness"), 3),
                LibrarianFilterCore.findMatchingEnchantment(List.of("sharpness 3")));
        // After "zzz" finds nothing, "sharpness-9" on the next line gives level 5.
        assertEquals(new LibrarianFilterCore.MatchResult(enchantment("sharpness"), 5),
                LibrarianFilterCore.findMatchingEnchantment(List.of("zzz", "sharpness-9")));
        assertNull(LibrarianFilterCore.findMatchingEnchantment(List.of("zzz 2")));
        assertNull(LibrarianFilterCore.findEnchantment("!!!"));
    }

    @Test
    void villagerSearch() throws Exception {
        PaperServer server = new PaperServer();
        Block lectern = server.world.getBlockAt(0, 64, 0);
        // A lone librarian at 12,64,12 is found; a second one at 3,64,0 is nearer and replaces it.
        server.run("villager 12 64 12 librarian");
        Villager far = (Villager) server.world.getEntities().get(0);
        assertSame(far, LibrarianFilterCore.findAssignedVillager(lectern));
        server.run("villager 3 64 0 librarian");
        assertSame(server.world.getEntities().get(1), LibrarianFilterCore.findAssignedVillager(lectern));
        // With a third librarian at -13,64,-13 and the second taken out of the list getEntities
        // returns, the test expects no assigned villager.
        server.run("villager -13 64 -13 librarian");
        server.world.getEntities().remove(1);
        assertNull(LibrarianFilterCore.findAssignedVillager(lectern));
    }
}
