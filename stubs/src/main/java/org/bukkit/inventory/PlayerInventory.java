// Stand-in for Paper's API: a player's 36 slots (0-8 the hotbar, 9-35 the main rows).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
