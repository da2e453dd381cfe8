// Stand-in for Bukkit's JavaPlugin: logger, server, and the commands its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();

    protected JavaPlugin() {
        // Command names are the keys indented by two spaces under "commands:".
        boolean inCommands = false;
        for (String line : new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/plugin.yml"))).lines().toList()) {
            // Only keys made of word characters, indented exactly two spaces with nothing after
            // the colon, become commands, whereas Bukkit parses plugin.yml as full YAML.
            if (!line.startsWith(" ")) inCommands = line.equals("commands:");
            else if (inCommands && line.matches("  \\w+:")) {
                String name = line.trim().replace(":", "");
                commands.put(name, new PluginCommand(name));
            }
        }
    }

    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }
    public Server getServer() { return Bukkit.getServer(); }
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
