// Stand-in for Paper's server (what CraftBukkit is to a real one). It keeps its plugins under FOLDER/plugins/NAME/,
// its players and its one world, and prints every message as one line to its output.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static StandInServer running;
    private final File folder;
    private final PrintStream out;
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInWorld world = new StandInWorld();
    // Everyone who has joined, by lower-case name
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // The console holds every permission
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() { return "Console"; }

        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        running = this;
        Bukkit.setServer(this);
    }

    public static StandInServer running() { return running; }
    public static void print(String line) { running.out.println(line); }
    public static void callEvent(Event event) { running.pluginManager.callEvent(event); }

    // Loads PlaceholderAPI's stand-in plugin, then each plugin.yml on the classpath as Paper does
    public void start() throws IOException, ReflectiveOperationException {
        enable(new JavaPlugin(), "PlaceholderAPI");
        Enumeration<URL> descriptions = getClass().getClassLoader().getResources("plugin.yml");
        // Plugins are enabled in the order the class loader lists plugin.yml files, with no depend
        // or softdepend ordering as on Paper.
        while (descriptions.hasMoreElements()) {
            Map<String, Object> description;
            try (InputStream in = descriptions.nextElement().openStream()) {
                description = new Yaml().load(in);
            }
            if (description.get("commands") instanceof Map<?, ?> declared) {
                declared.keySet().forEach(name -> commands.put((String) name, new PluginCommand((String) name)));
            }
            Object main = Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            enable((JavaPlugin) main, (String) description.get("name"));
        }
    }

    private void enable(JavaPlugin plugin, String name) {
        plugin.init(name, new File(folder, "plugins/" + name));
        pluginManager.enablePlugin(plugin);
    }

    public void stop() { pluginManager.disablePlugins(); }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public StandInScheduler getScheduler() { return scheduler; }
    public StandInWorld getWorld() { return world; }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name, new Location(world, 0, 0)));
        player.setOp(op);
        player.setOnline(true);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
    }

    public StandInPlayer getPlayer(String name) {
        // Only an exact, case-insensitive name matches here; Paper's getPlayer also accepts the
        // start of an online name.
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Collection<Player> getOnlinePlayers() {
        // A snapshot list here; Paper returns a live view of the online players.
        return players.values().stream().filter(StandInPlayer::isOnline).map(Player.class::cast).toList();
    }

    // Anyone who has joined keeps his name
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return () -> null;
    }

    public int broadcastMessage(String message) {
        Collection<Player> online = getOnlinePlayers();
        // Every online player gets it here; Paper sends it only to holders of
        // bukkit.broadcast.user, which players have by default.
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    // "bounty a b": the command's executor gets sender, command, label and arguments
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only names declared under commands in plugin.yml are found here; Paper also accepts
        // aliases and a "plugin:" prefix.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A trailing space starts a new, empty argument
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
