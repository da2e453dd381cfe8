// Stand-in for a Minecraft block type: a name and the properties its states carry, with their defaults.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class Block {
    final String name;
    private final Map<EnumProperty<?>, Object> defaults;

    public Block(String name, Map<EnumProperty<?>, Object> defaults) { this.name = name; this.defaults = defaults; }

    public BlockState defaultBlockState() { return new BlockState(this, defaults); }
    public String toString() { return name; }
}
