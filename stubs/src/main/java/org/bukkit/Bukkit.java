// Stand-in for the Bukkit server facade: the server and entity lookup by UUID.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;

public final class Bukkit {
    private static Server server = new Server();

    public static Server getServer() { return server; }

    public static void setServer(Server newServer) { server = newServer; }

    public static Entity getEntity(UUID id) {
        for (World world : server.worlds) {
            for (Entity e : world.getEntities()) if (e.getUniqueId().equals(id)) return e;
        }
        return null;
    }
}
