// Stand-in for Bukkit's Registry: the game's enchantments, in registry order.
package org.bukkit;

import org.bukkit.enchantments.Enchantment;

public interface Registry<T> extends Iterable<T> {
    Registry<Enchantment> ENCHANTMENT = () -> Enchantment.VALUES.iterator();
}
