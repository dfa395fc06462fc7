// Stand-in for Paper's API: an online player (standin.StandInPlayer plays it).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.metadata.MetadataValue;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isOnline();

    Player getKiller();

    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);
}
