// Stand-in for Fabric's command registration callback.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;

public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>();

    /**
     * The environment here is a String; Fabric passes an enum.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, RegistryAccess registryAccess, String environment);
}
