// Stand-in for Paper's API: a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
