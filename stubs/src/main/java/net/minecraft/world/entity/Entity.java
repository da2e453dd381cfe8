// Stand-in for a Minecraft entity: id, position, the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    protected final Level level;
    private double x, y, z;

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    /**
     * Always true here; Minecraft's turns false once the entity is removed.
     */
    public boolean isAlive() { return true; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }
}
