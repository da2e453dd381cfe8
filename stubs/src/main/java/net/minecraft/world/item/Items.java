// Stand-in for Minecraft's items.
package net.minecraft.world.item;

public class Items {
    public static final Item EMERALD = new Item("emerald");
    public static final Item BOOK = new Item("book");
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book");
}
