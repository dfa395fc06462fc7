/*
 * Base for the plugin tests: each test gets a fresh temporary folder and a server started in it.
 * The bounty and curse maps are static, so they are cleared first or they would carry over between
 * tests. All printed text goes to one UTF-8 buffer that restart and play reset, so each call
 * returns only its own output.
 */
package me.welsalin.duckbounty;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

// Plays the stand-in server as its console does, with DuckBounty loaded from plugin.yml
abstract class ConsoleTest {
    @TempDir
    Path folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void start() throws Exception {
        // Restart does not clear these, so bounties laid before a restart stay in memory after it.
        BountyManager.activeBounties.clear();
        BountyManager.soulCurseExpiry.clear();
        restart();
    }

    @AfterEach
    void stop() {
        console.stop();
    }

    // Stops the server when one runs, starts it again and returns what that printed
    String restart() throws Exception {
        // Reset before stopping, so the old server's stop messages are part of the returned text.
        out.reset();
        if (console != null) console.stop();
        console = new Console(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    // Plays the lines and returns what they printed
    String play(String... lines) {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    StandInPlayer player(String name) {
        return StandInServer.running().getPlayer(name);
    }

    boolean onGround(Material type) {
        return StandInServer.running().getWorld().getGround().stream().anyMatch(item -> item.getItemStack().getType() == type);
    }

    Material slot(String name, int slot) {
        ItemStack item = player(name).getInventory().getItem(slot);
        // An empty slot comes back as null.
        return item == null ? null : item.getType();
    }
}
