// Stand-in for Minecraft's block position.
package net.minecraft.core;

/**
 * 148: Minecraft prints this as BlockPos{x=1, y=2, z=3}; this stub prints "1 2 3".
 */
public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction dir, int n) {
        return new BlockPos(getX + dir.x * n, getY + dir.y * n, getZ + dir.z * n);
    }

    public BlockPos relative(Direction dir) { return relative(dir, 1); }
    public BlockPos above(int n) { return relative(Direction.UP, n); }
    public BlockPos above() { return above(1); }
    public BlockPos below() { return relative(Direction.DOWN, 1); }
    public String toString() { return getX + " " + getY + " " + getZ; }
}
