// Stand-in for Paper's server: a row of item slots, a window or a player's 36 slots (0-8 hotbar, 9-35 main rows).
package standin;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] contents;
    private final Component title;

    public StandInInventory(int size, Component title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return contents.length; }
    public Component getTitle() { return title; }
    @Override
    public ItemStack getItem(int slot) { return contents[slot]; }

    @Override
    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.isEmpty() ? null : item.clone();
    }

    // Fills similar stacks up to 64, then the first empty slots; returns what did not fit, by argument index
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack rest = items[i].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && rest.getAmount() > 0; slot++) {
                    ItemStack here = contents[slot];
                    if (pass == 0 ? !rest.isSimilar(here) : here != null) continue;
                    if (here == null) {
                        here = rest.clone();
                        here.setAmount(0);
                        contents[slot] = here;
                    }
                    // Every stack is capped at 64 here, whereas Paper uses each item's own maximum
                    // stack size, such as 16 or 1.
                    int moved = Math.min(rest.getAmount(), 64 - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            if (rest.getAmount() > 0) leftOver.put(i, rest);
        }
        return leftOver;
    }
}
