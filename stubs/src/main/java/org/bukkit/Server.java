// Stand-in for the Bukkit server: its worlds and the plugin manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginManager;

public class Server {
    public final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() { return pluginManager; }
}
