// Stand-in for Minecraft's wall sign block: it faces a horizontal direction and holds a sign block entity.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class WallSignBlock extends Block {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing");

    WallSignBlock() { super("oak_wall_sign", Map.of(FACING, Direction.NORTH)); }
}
