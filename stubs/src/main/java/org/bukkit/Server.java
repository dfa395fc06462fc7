// Stand-in for Paper's API: the server, as plugins see it (standin.StandInServer plays it).
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    PluginCommand getPluginCommand(String name);
}
