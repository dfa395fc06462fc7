// Stand-in for Paper's API: the plugins and their listeners (standin.StandInPluginManager plays it).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);
}
