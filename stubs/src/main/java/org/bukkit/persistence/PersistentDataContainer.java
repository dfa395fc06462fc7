// Stand-in for Paper's API: values kept on an item's meta under namespaced keys.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <T> void set(NamespacedKey key, PersistentDataType<T> type, T value);

    boolean has(NamespacedKey key, PersistentDataType<?> type);
}
