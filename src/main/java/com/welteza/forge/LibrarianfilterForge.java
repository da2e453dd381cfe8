/*
 * Forge entry point for the librarian_filter mod. The constructor logs, then adds two listeners.
 * One sends main-hand block right-clicks to LibrarianCore_forge.handleRightClick. The other
 * registers the LibrarianCommands_forge tree when the command event fires. The core's
 * InteractionResult becomes the event's cancellation result and also decides the listener's
 * boolean return.
 */
package com.welteza.forge;

import com.welteza.Constants_forge;
import com.welteza.LibrarianCommands_forge;
import com.welteza.LibrarianCore_forge;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("librarian_filter")
public class LibrarianfilterForge {

    public LibrarianfilterForge(FMLJavaModLoadingContext context) {
        Constants_forge.LOG.info("Initializing {} Forge mod!", "Librarian Filter"); 

        // Register command event
        RegisterCommandsEvent.BUS.addListener(this::registerCommands);

        // Register interact event
        PlayerInteractEvent.RightClickBlock.BUS.addListener(this::onRightClickBlock);
    }

    private boolean onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, so a separate off-hand event for the same click does not
        // run the core a second time; returning false leaves that event alone.
        if (event.getHand() != InteractionHand.MAIN_HAND) return false;
        
        InteractionResult result = LibrarianCore_forge.handleRightClick(event.getEntity(), event.getLevel(), event.getPos(), event.getHand());

        // Pass the handler's result on as the cancellation result
        event.setCancellationResult(result);
        
        // Return true if the interaction was consumed, indicating we handled it
        return result.consumesAction();
    }

    private void registerCommands(RegisterCommandsEvent event) {
        LibrarianCommands_forge.register(event.getDispatcher());

        // This is logged after register returns, so the message appears only when registration did
        // not throw.
        Constants_forge.LOG.info("Registered /reroll commands for {}", "Librarian Filter");
    }
}
