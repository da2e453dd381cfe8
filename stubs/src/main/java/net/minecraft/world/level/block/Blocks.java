// Stand-in for Minecraft's blocks.
package net.minecraft.world.level.block;

import java.util.Map;

public class Blocks {
    public static final Block AIR = new Block("air", Map.of());
    public static final Block STONE = new Block("stone", Map.of());
    public static final Block GLASS = new Block("glass", Map.of());
    public static final Block LECTERN = new LecternBlock();
    public static final Block OAK_WALL_SIGN = new WallSignBlock();
}
