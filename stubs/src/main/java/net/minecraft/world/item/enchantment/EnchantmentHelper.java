// Stand-in for Minecraft's enchantment helper: enchanted books and the enchantments an item holds.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK, 1);
        book.enchantments = new ItemEnchantments(Map.of(instance.enchantment(), instance.level()));
        return book;
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) { return stack.enchantments; }
}
