// Stand-in for Paper's server: an item stack lying in the world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private final ItemStack itemStack;

    public StandInItem(Location location, ItemStack itemStack) {
        super(UUID.randomUUID(), location);
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() { return itemStack; }
}
