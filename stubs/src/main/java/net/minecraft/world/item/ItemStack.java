// Stand-in for a Minecraft item stack: item, count and stored enchantments.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ItemStack {
    private final Item item;
    private final int count;
    public ItemEnchantments enchantments = new ItemEnchantments(java.util.Map.of());

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean is(Item other) { return item.equals(other); }
    public String toString() { return count + " " + item + enchantments; }
}
