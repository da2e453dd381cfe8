// Stand-in for Minecraft's enchantment tags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentTags {
    public static final TagKey<Enchantment> DOUBLE_TRADE_PRICE = new TagKey<>(Identifier.withDefaultNamespace("double_trade_price"));
}
