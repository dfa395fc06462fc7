// Stand-in for Paper's API: fired when a player clicks a slot of the open view; cancelled, the click does nothing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList(InventoryClickEvent.class);
    private final HumanEntity whoClicked;
    private final Inventory top;
    private final Inventory clicked;
    private final int rawSlot;
    private final int slot;
    private final boolean shiftClick;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory top, Inventory clicked, int rawSlot, int slot, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.top = top;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public static HandlerList getHandlerList() { return HANDLERS; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getInventory() { return top; }
    public Inventory getClickedInventory() { return clicked; }
    public int getRawSlot() { return rawSlot; }
    /**
     * Reads the slot straight from clicked, so a click outside the window, where clicked is null,
     * throws here, while Paper gives null.
     */
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
    public void setCurrentItem(ItemStack item) { clicked.setItem(slot, item); }
    public ItemStack getCursor() { return whoClicked.getItemOnCursor(); }
    public boolean isShiftClick() { return shiftClick; }
}
