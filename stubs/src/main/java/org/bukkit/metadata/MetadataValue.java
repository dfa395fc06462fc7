// Stand-in for Paper's API: a value attached to an entity.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
