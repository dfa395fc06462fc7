// Stand-in for Paper's API: a plugin as the stand-in server loads it, with its data folder, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private final Logger logger = Logger.getAnonymousLogger();

    // Called by the server before onEnable
    public void init(String pluginName, File folder) {
        name = pluginName;
        dataFolder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) { StandInServer.print("[" + name + "] " + record.getMessage()); }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() { return name; }
    public Server getServer() { return Bukkit.getServer(); }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String command) { return getServer().getPluginCommand(command); }

    // The data folder's config.yml over the jar's defaults
    public FileConfiguration getConfig() {
        if (config == null) {
            YamlConfiguration loaded = new YamlConfiguration();
            File file = new File(dataFolder, "config.yml");
            try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
                 InputStream own = file.exists() ? Files.newInputStream(file.toPath()) : null) {
                // The jar's defaults become plain values here, so a save writes them too; Paper
                // keeps them as separate defaults that are not saved.
                if (defaults != null) loaded.load(defaults);
                if (own != null) loaded.load(own);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config = loaded;
        }
        return config;
    }

    // Copies the jar's config.yml into the data folder when it is absent
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(defaults, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
