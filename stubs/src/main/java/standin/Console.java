// Stand-in console: plays the stand-in Paper server from typed lines, with PlaceholderAPI's stand-in and
// DuckBounty loaded. The server is kept in the working directory (./plugins/DuckBounty/).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final StandInServer server;

    public Console(File folder, PrintStream out) throws Exception {
        server = new StandInServer(folder, out);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Console console = new Console(new File("."), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!console.run(line)) break;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        console.stop();
    }

    public void stop() { server.stop(); }

    // Plays one line; false at stop
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        StandInPlayer player = words.length > 1 ? server.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> server.quit(player);
            case "tab" -> StandInServer.print("[tab] " + String.join(", ", server.tabComplete(player, line.substring(line.indexOf('/') + 1))));
            case "papi" -> StandInServer.print(PlaceholderAPI.setPlaceholders(player, line.split(" ", 3)[2]));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) server.getScheduler().tick();
            }
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
            case "click" -> player.click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            case "close" -> player.closeInventory();
            case "inv" -> printInventory(player);
            case "drop" -> player.drop(Integer.parseInt(words[2]));
            case "kill" -> player.die(words.length > 2 ? server.getPlayer(words[2]) : null);
            case "damage" -> player.damage(Double.parseDouble(words[2]));
            case "village" -> server.getWorld().placeStructure(Registry.STRUCTURE.get(NamespacedKey.minecraft("village_" + words[1])),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "move" -> player.teleport(new Location(server.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            default -> {
                if (line.startsWith("/")) server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
                else if (words.length > 1 && words[1].startsWith("/")) server.dispatchCommand(server.getPlayer(words[0]), line.trim().split(" /", 2)[1]);
                else StandInServer.print("[Console] unknown line: " + line);
            }
        }
        return true;
    }

    private void printInventory(StandInPlayer player) {
        Location at = player.getLocation();
        StandInServer.print("[inv] " + player.getName() + " at " + (int) at.getX() + ", " + (int) at.getZ() + ", metadata " + player.getMetadataKeys());
        StandInInventory window = player.getWindow();
        if (window != null) {
            StandInServer.print("[inv] window " + PlainTextComponentSerializer.plainText().serialize(window.getTitle()));
            printSlots(window);
        }
        if (player.getItemOnCursor() != null) StandInServer.print("[inv] cursor " + describe(player.getItemOnCursor()));
        StandInServer.print("[inv] inventory");
        printSlots(player.getInventory());
    }

    private void printSlots(StandInInventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) StandInServer.print("[inv]   " + slot + " " + describe(inventory.getItem(slot)));
        }
    }

    private String describe(ItemStack item) {
        String text = item.getType() + " x" + item.getAmount();
        if (!item.hasItemMeta()) return text;
        if (item.getItemMeta().hasDisplayName()) text += " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "\"";
        List<String> lore = item.getItemMeta().getLore();
        if (lore != null) text += " " + ChatColor.stripColor(String.join(" | ", lore));
        return text;
    }
}
