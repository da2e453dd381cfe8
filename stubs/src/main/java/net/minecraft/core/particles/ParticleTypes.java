// Stand-in for Minecraft's particle types, named as the world prints them.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String HAPPY_VILLAGER = "happy_villager";
    public static final String ANGRY_VILLAGER = "angry_villager";
}
