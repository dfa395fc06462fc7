// Stand-in for Paper's API: an item's display name, lore and stored data (standin.StandInItemMeta plays it).
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    void displayName(Component name);

    void setDisplayName(String name);

    String getDisplayName();

    boolean hasDisplayName();

    void lore(List<Component> lines);

    void setLore(List<String> lines);

    List<String> getLore();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
