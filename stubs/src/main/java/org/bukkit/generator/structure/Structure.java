// Stand-in for Paper's API: a kind of generated structure, such as a village.
package org.bukkit.generator.structure;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Structure implements Keyed {
    private final NamespacedKey key;

    public Structure(NamespacedKey key) {
        this.key = key;
    }

    @Override
    public NamespacedKey getKey() { return key; }
}
