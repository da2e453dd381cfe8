// Stand-in for Bukkit's CommandSender: whoever receives a command's messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
