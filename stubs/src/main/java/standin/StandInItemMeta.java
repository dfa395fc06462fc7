// Stand-in for Paper's server: an item's display name, lore and stored data; name and lore are kept in § form.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInItemMeta implements ItemMeta {
    private record DataContainer(Map<NamespacedKey, Object> values) implements PersistentDataContainer {
        @Override
        public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

        /**
         * The type is ignored here; Paper answers true only when the stored value also fits that
         * type.
         */
        @Override
        public boolean has(NamespacedKey key, PersistentDataType<?> type) { return values.containsKey(key); }
    }

    private String displayName;
    private List<String> lore;
    private DataContainer container = new DataContainer(new HashMap<>());

    @Override
    public void displayName(Component name) { setDisplayName(LegacyComponentSerializer.legacySection().serialize(name)); }

    @Override
    public void setDisplayName(String name) { displayName = name; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public boolean hasDisplayName() { return displayName != null; }

    @Override
    public void lore(List<Component> lines) {
        setLore(lines.stream().map(LegacyComponentSerializer.legacySection()::serialize).toList());
    }

    @Override
    public void setLore(List<String> lines) { lore = lines == null ? null : new ArrayList<>(lines); }

    @Override
    public List<String> getLore() { return lore; }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.container = new DataContainer(new HashMap<>(container.values()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInItemMeta meta && Objects.equals(displayName, meta.displayName)
                && Objects.equals(lore, meta.lore) && container.equals(meta.container);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, container); }
}
