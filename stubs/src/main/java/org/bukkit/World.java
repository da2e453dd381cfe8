// Stand-in for a Bukkit world: blocks by coordinates and entities; particles and sounds print a line.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World() { Bukkit.getServer().worlds.add(this); }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() { return entities; }

    public Collection<Entity> getNearbyEntities(Location at, double dx, double dy, double dz, Predicate<Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - at.getX()) <= dx && Math.abs(l.getY() - at.getY()) <= dy
                    && Math.abs(l.getZ() - at.getZ()) <= dz && filter.test(e)) found.add(e);
        }
        return found;
    }

    public Entity spawnEntity(Location at, EntityType type) {
        // Always a Villager, whatever the type, whereas Bukkit spawns the requested type.
        Entity entity = new Villager(at.clone());
        entities.add(entity);
        return entity;
    }

    public void dropItemNaturally(Location at, ItemStack item) {
        // Only prints; no item entity appears, whereas Bukkit spawns one in the world.
        System.out.println("drop " + item + " at " + at);
    }

    public void spawnParticle(Particle particle, Location at, int count, double ox, double oy, double oz, double speed) {
        System.out.println("particle " + particle + " x" + count + " at " + at);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + at);
    }
}
