// Stand-in for a Bukkit player: location and yaw, game mode, permissions, messages and inventory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> denied = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Location location) { super(location); }

    public void teleport(Location to) { location = to.clone(); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /**
     * Every permission is granted unless listed in denied, whereas Bukkit checks the player's
     * permission attachments and defaults.
     */
    public boolean hasPermission(String permission) { return !denied.contains(permission); }
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[player] " + message);
    }
}
