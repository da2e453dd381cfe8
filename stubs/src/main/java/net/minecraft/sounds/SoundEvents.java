// Stand-in for Minecraft's sound events, named as the world prints them.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String VILLAGER_YES = "entity.villager.yes";
    public static final String VILLAGER_NO = "entity.villager.no";
}
