// Stand-in for Paper's API: fired when a player's window closes.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Paper's event, this stub carries no close reason.
 */
public class InventoryCloseEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList(InventoryCloseEvent.class);
    private final HumanEntity player;
    private final Inventory inventory;

    public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    public static HandlerList getHandlerList() { return HANDLERS; }
    public HumanEntity getPlayer() { return player; }
    public Inventory getInventory() { return inventory; }
}
