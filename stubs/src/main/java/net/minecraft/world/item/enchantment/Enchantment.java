// Stand-in for a Minecraft enchantment: description and level range.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int getMinLevel, int getMaxLevel) {}
