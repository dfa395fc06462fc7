// Stand-in for Paper's API: the structure registry, holding the five village kinds.
package org.bukkit;

import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.generator.structure.Structure;

public interface Registry<T extends Keyed> {
    Registry<Structure> STRUCTURE = Stream.of("plains", "desert", "savanna", "snowy", "taiga")
            .map(kind -> new Structure(NamespacedKey.minecraft("village_" + kind)))
            .collect(Collectors.toMap(Structure::getKey, Function.identity()))::get;

    T get(NamespacedKey key);
}
