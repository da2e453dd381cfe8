package com.welteza.paper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

class LibrarianFilterCoreTest {

    private static Enchantment enchantment(String key) {
        return Enchantment.VALUES.stream().filter(e -> e.getKey().getKey().equals(key)).findFirst().orElseThrow();
    }

    @Test
    void lowestPrice() {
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
        assertEquals(new LibrarianFilterCore.MatchResult(enchantment("sharpness"), 5),
                LibrarianFilterCore.findMatchingEnchantment(List.of("zzz", "sharpness-9")));
        assertNull(LibrarianFilterCore.findMatchingEnchantment(List.of("zzz 2")));
    }
}
