// Stand-in for a Minecraft item type, by name.
package net.minecraft.world.item;

public record Item(String name) {
    public String toString() { return name; }
}
