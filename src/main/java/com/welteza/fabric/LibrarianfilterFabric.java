/*
 * Connects the shared LibrarianCore_forge and LibrarianCommands_forge to Fabric: every block use goes through
 * LibrarianCore_forge.handleRightClick, and the command tree is registered each time Fabric raises its
 * command registration event.
 */
package com.welteza.fabric;

import com.welteza.LibrarianCommands_forge;
import com.welteza.LibrarianCore_forge;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class LibrarianfilterFabric implements ModInitializer  {

	@Override
	public void onInitialize() {
		System.out.println("[Librarian-Filter] Initializing Librarian-Filter on Fabric...");

		// Register the right click handler
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Whatever the core returns becomes the callback's result, so the core alone decides
			// whether the click goes on to other handlers and vanilla behaviour.
			return LibrarianCore_forge.handleRightClick(player, world, hitResult.getBlockPos(), hand);
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			System.out.println("[Librarian-Filter] Registering commands for Fabric...");
			LibrarianCommands_forge.register(dispatcher);
		});
	}
}
