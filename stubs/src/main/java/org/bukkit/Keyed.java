// Stand-in for Paper's API: something named by a NamespacedKey.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
