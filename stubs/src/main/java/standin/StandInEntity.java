// Stand-in for Paper's server: what every entity has, an id and a place.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public abstract class StandInEntity implements Entity {
    private final UUID uniqueId;
    protected Location location;

    protected StandInEntity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }
}
