// Stand-in for a Minecraft player: game mode, facing, inventory, and the chat it receives (printed and kept).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final List<String> messages = new ArrayList<>();
    public boolean creative;
    public float yaw;
    private final Inventory inventory = new Inventory();

    public Player(Level level) { super(level); }

    public boolean isCreative() { return creative; }
    public Inventory getInventory() { return inventory; }
    /**
     * Only prints here; Minecraft spawns an item entity in the level.
     */
    public void drop(ItemStack stack, boolean trace) { System.out.println("drop " + stack + " at " + blockPosition()); }

    public Direction getDirection() {
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[Math.floorMod(Math.round(yaw / 90), 4)];
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("[player] " + message.getString());
    }
}
