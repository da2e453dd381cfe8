// Stand-in for the Bukkit server facade: the server, its worlds and entity lookup by UUID.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;

public final class Bukkit {
    public static final List<World> WORLDS = new ArrayList<>();
    private static final Server SERVER = new Server();

    public static Server getServer() { return SERVER; }

    public static Entity getEntity(UUID id) {
        for (World world : WORLDS) {
            for (Entity e : world.getEntities()) if (e.getUniqueId().equals(id)) return e;
        }
        return null;
    }
}
