// Stand-in for Bukkit's Material: the blocks and items the plug-in and the stand-in server use.
package org.bukkit;

public enum Material { AIR, STONE, GLASS, LECTERN, OAK_SIGN, OAK_WALL_SIGN, EMERALD, BOOK, ENCHANTED_BOOK }
