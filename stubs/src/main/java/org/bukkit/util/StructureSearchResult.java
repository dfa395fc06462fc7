// Stand-in for Paper's API: where World.locateNearestStructure found a structure.
package org.bukkit.util;

import org.bukkit.Location;

public interface StructureSearchResult {
    Location getLocation();
}
