// Stand-in for Paper's API: the window a player has open.
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();
}
