// Stand-in for Minecraft's trade cost: an item and a count.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

public record ItemCost(Item item, int count) {
    public ItemCost(Item item) { this(item, 1); }
    public String toString() { return count + " " + item; }
}
