// Stand-in for Paper's API: the type of a value kept in a PersistentDataContainer.
package org.bukkit.persistence;

public interface PersistentDataType<T> {
    PersistentDataType<Boolean> BOOLEAN = new PersistentDataType<>() {
    };
}
