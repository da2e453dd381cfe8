// Stand-in for the enchantments an item holds, by holder and level.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }

    public String toString() {
        return levels.entrySet().stream().map(e -> " " + ((Holder.Reference<Enchantment>) e.getKey()).key().identifier().getPath() + " " + e.getValue())
                .collect(Collectors.joining());
    }
}
