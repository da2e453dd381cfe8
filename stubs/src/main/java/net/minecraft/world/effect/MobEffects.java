// Stand-in for Minecraft's mob effects, by name.
package net.minecraft.world.effect;

public class MobEffects {
    public static final String GLOWING = "glowing";
}
