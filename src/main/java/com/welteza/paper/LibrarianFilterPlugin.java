/*
 * Plugin entry point that registers itself as the interaction listener and wires up the reroll
 * command. It forwards main-hand right clicks on lecterns by permitted players to
 * LibrarianFilterCore.handleRightClick, and cancels the event when that call reports it handled
 * the click.
 */
package com.welteza.paper;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class LibrarianFilterPlugin extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getLogger().info("Initializing Librarian-Filter for Paper/Spigot/Bukkit...");

        // Register self as listener
        getServer().getPluginManager().registerEvents(this, this);

        // Register command and tab completion
        LibrarianFilterCommand cmd = new LibrarianFilterCommand(this);
        // getCommand returns null when the command is not declared in the plugin description, and
        // then no executor is set.
        PluginCommand rerollCmd = getCommand("reroll");
        if (rerollCmd != null) {
            rerollCmd.setExecutor(cmd);
            rerollCmd.setTabCompleter(cmd);
        }

        getLogger().info("Librarian-Filter enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Librarian-Filter disabled.");
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Ensure we only process main hand interactions
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // Ensure we only handle right-clicking blocks
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || clickedBlock.getType() != Material.LECTERN) {
            return;
        }

        Player player = event.getPlayer();

        // Permission Security Check
        if (!player.hasPermission("librarianfilter.use")) {
            return;
        }

        // Handle interaction. If the handler finds a sign with text, we cancel standard lectern actions.
        boolean handled = LibrarianFilterCore.handleRightClick(player, clickedBlock);
        // Cancelling only on true lets clicks with no sign text nearby place or read books as
        // usual.
        if (handled) {
            event.setCancelled(true);
        }
    }
}
