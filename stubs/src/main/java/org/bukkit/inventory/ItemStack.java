// Stand-in for Bukkit's ItemStack: material, amount and meta (stored enchantments on books).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        // Even AIR gets an ItemMeta here, whereas Bukkit's getItemMeta gives null for air.
        meta = type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    public ItemStack(Material type) { this(type, 1); }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public ItemMeta getItemMeta() { return meta.clone(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

    @Override
    public String toString() { return amount + " " + type + meta; }
}
