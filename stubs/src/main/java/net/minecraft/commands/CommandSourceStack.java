// Stand-in for Minecraft's command source: the entity (or none, for the console), its level and permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public record CommandSourceStack(Entity getEntity, ServerLevel getLevel, int permissionLevel) {
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public void sendSystemMessage(Component message) {
        if (getEntity instanceof Player player) player.displayClientMessage(message, false);
        else System.out.println("[console] " + message.getString());
    }
}
