// Stand-in for Paper's API: a world (standin.StandInWorld plays it).
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.generator.structure.Structure;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StructureSearchResult;

public interface World {
    Item dropItemNaturally(Location location, ItemStack item);

    StructureSearchResult locateNearestStructure(Location origin, Structure structure, int radius, boolean findUnexplored);
}
