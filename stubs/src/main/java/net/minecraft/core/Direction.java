// Stand-in for Minecraft's directions; the horizontal ones turn clockwise in this order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /**
     * Here UP gives EAST and DOWN gives SOUTH, while Minecraft throws for vertical directions.
     */
    public Direction getClockWise() { return values()[(ordinal() + 1) % 4]; }
    public Direction getCounterClockWise() { return values()[(ordinal() + 3) % 4]; }
    public Direction getOpposite() { return this == UP ? DOWN : this == DOWN ? UP : values()[(ordinal() + 2) % 4]; }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
