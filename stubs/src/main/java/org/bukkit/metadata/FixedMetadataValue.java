// Stand-in for Paper's API: a value a plugin attaches to an entity for other plugins to read.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public record FixedMetadataValue(Plugin owningPlugin, Object value) implements MetadataValue {
}
