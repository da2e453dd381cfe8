/*
 * NeoForge entry point. Both listeners go on the global NeoForge.EVENT_BUS, not the mod bus passed
 * to the constructor. Block right-clicks go to LibrarianCore_forge.handleRightClick, and
 * command registration reuses LibrarianCommands_forge.
 */
package com.welteza.neoforge;

import com.welteza.LibrarianCommands_forge;
import com.welteza.LibrarianCore_forge;

import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@Mod("librarian_filter")
public class LibrarianfilterNeoForge {

    public LibrarianfilterNeoForge(IEventBus modEventBus) {

        // Register the right click handler
        NeoForge.EVENT_BUS.addListener(this::onRightClickBlock);

        // Register the command
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // No hand filter is applied here, so clicks from both hands reach the core.
        InteractionResult result = LibrarianCore_forge.handleRightClick(
                event.getEntity(),
                event.getLevel(),
                event.getPos(),
                event.getHand()
        );
        // The event is cancelled only when the core consumed the action; otherwise it is left
        // untouched and normal block use continues.
        if (result.consumesAction()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    private void registerCommands(RegisterCommandsEvent event) {
        LibrarianCommands_forge.register(event.getDispatcher());
    }
}
