// Stand-in for a Minecraft block state property.
package net.minecraft.world.level.block.state.properties;

public record EnumProperty<T>(String name) {}
