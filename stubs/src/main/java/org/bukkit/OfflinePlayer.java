// Stand-in for Paper's API: a player the server has seen, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
