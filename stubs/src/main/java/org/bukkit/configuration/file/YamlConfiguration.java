// Stand-in for Paper's API: reads a YAML file through snakeyaml; maps with a type are read back as ItemStacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                config.load(in);
            } catch (IOException e) {
                // A read error throws here, unlike Paper, which logs it and returns the empty
                // configuration.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    // Adds the stream's keys over those already held
    @SuppressWarnings("unchecked")
    public void load(InputStream in) {
        Map<String, Object> loaded = new Yaml().load(in);
        if (loaded == null) return;
        loaded.forEach((key, value) -> {
            if (value instanceof List<?> list) {
                List<Object> items = new ArrayList<>();
                for (Object each : list) {
                    items.add(each instanceof Map<?, ?> map && map.containsKey("type") ? ItemStack.deserialize((Map<String, Object>) map) : each);
                }
                value = items;
            }
            values.put(key, value);
        });
    }
}
