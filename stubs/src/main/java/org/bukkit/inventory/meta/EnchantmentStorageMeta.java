// Stand-in for Bukkit's EnchantmentStorageMeta: the enchantments an enchanted book stores.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
    private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Levels go unchecked, though Bukkit enforces them unless told not to, and a changed level
        // gives false, where Bukkit gives true.
        return stored.put(enchantment, level) == null;
    }

    public boolean hasStoredEnchant(Enchantment enchantment) { return stored.containsKey(enchantment); }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }

    @Override
    public String toString() { return " " + stored; }
}
