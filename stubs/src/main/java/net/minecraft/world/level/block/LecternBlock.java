// Stand-in for Minecraft's lectern block: it faces a horizontal direction.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class LecternBlock extends Block {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing");

    LecternBlock() { super("lectern", Map.of(FACING, Direction.NORTH)); }
}
