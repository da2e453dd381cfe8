// Stand-in for Minecraft's sign text: four lines, each a new copy when set.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() { this(new Component[] {Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")}); }
    private SignText(Component[] messages) { this.messages = messages; }

    public Component getMessage(int line, boolean filtered) { return messages[line]; }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy);
    }
}
