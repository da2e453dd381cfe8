// Stand-in for a Bukkit entity: a location and a UUID.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID id = UUID.randomUUID();
    protected Location location;

    public Entity(Location location) { this.location = location; }

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public UUID getUniqueId() { return id; }
    public boolean isValid() { return true; }
}
