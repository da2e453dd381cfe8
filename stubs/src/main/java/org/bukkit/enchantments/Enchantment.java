// Stand-in for Bukkit's Enchantment: the game's enchantments, read from the stand-in's enchantments.txt.
package org.bukkit.enchantments;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.NamespacedKey;

public class Enchantment {
    /**
     * Bukkit has no such list; its enchantments come from the server registry, not a text
     * resource.
     */
    public static final List<Enchantment> VALUES = new BufferedReader(new InputStreamReader(
            Enchantment.class.getResourceAsStream("/enchantments.txt"))).lines()
            .map(line -> line.split(" ")).map(f -> new Enchantment(f[0], Integer.parseInt(f[1]))).toList();

    private final NamespacedKey key;
    private final int maxLevel;

    private Enchantment(String path, int maxLevel) {
        this.key = new NamespacedKey("minecraft", path);
        this.maxLevel = maxLevel;
    }

    public NamespacedKey getKey() { return key; }
    public int getStartLevel() { return 1; }
    public int getMaxLevel() { return maxLevel; }

    @Override
    public String toString() { return key.getKey(); }
}
