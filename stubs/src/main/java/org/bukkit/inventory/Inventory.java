// Stand-in for Paper's API: a row of item slots (standin.StandInInventory plays it).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
