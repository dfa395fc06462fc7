// Stand-in for Paper's API: a place in a world, by X and Z.
package org.bukkit;

public class Location implements Cloneable {
    private final World world;
    private final double x;
    private final double z;

    public Location(World world, double x, double z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getZ() { return z; }

    @Override
    public Location clone() { return new Location(world, x, z); }
}
