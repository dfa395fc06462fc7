// Stand-in for Paper's API: whoever sends a command; each message prints as one line "[NAME] text", colour codes removed.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;

import standin.StandInServer;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    default void sendMessage(String message) {
        StandInServer.print("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    default void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
