// Stand-in for Paper's server: the one world, with its placed villages and the items lying on the ground.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.generator.structure.Structure;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StructureSearchResult;

public class StandInWorld implements World {
    private record Placed(Structure structure, Location location) {
    }

    private final List<Placed> placed = new ArrayList<>();
    private final List<Item> ground = new ArrayList<>();

    public void placeStructure(Structure structure, double x, double z) {
        placed.add(new Placed(structure, new Location(this, x, z)));
    }

    // The nearest placed structure of that kind within radius chunks (16 blocks each), else null
    @Override
    public StructureSearchResult locateNearestStructure(Location origin, Structure structure, int radius, boolean findUnexplored) {
        // The findUnexplored argument is ignored here, unlike Bukkit, where true limits the search
        // to structures not yet explored.
        Location nearest = null;
        double best = radius * 16.0;
        for (Placed each : placed) {
            Location at = each.location();
            double distance = Math.hypot(at.getX() - origin.getX(), at.getZ() - origin.getZ());
            if (each.structure().equals(structure) && distance <= best) {
                nearest = at;
                best = distance;
            }
        }
        Location found = nearest;
        return found == null ? null : () -> found.clone();
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item is placed exactly at location in this stub, unlike Bukkit, whose natural drop
        // adds a random offset.
        Item entity = new StandInItem(location, item.clone());
        ItemSpawnEvent event = new ItemSpawnEvent(entity);
        StandInServer.callEvent(event);
        if (!event.isCancelled()) {
            ground.add(entity);
            StandInServer.print("[World] dropped " + item.getType() + " x" + item.getAmount()
                    + " at " + (int) location.getX() + ", " + (int) location.getZ());
        }
        return entity;
    }

    public List<Item> getGround() { return ground; }
}
