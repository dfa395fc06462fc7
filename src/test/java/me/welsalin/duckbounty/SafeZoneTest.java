/*
 * Checks the village safe zone: radar messages on entering and leaving, the system bounty and soul
 * curse laid on a player who kills inside a village, the payout when a wanted player dies, and the
 * removal of dropped curse glass. Villages are placed at X and Z, and kill lines name the victim
 * first, then the killer.
 */
package me.welsalin.duckbounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SafeZoneTest extends ConsoleTest {

    @Test
    void radarTellsEnteringAndLeaving() {
        // Alice is 50 blocks off the village on each axis, which counts as inside.
        play("village plains 200 200", "join Alice", "move Alice 250 250");
        assertTrue(play("tick 21").contains("[Alice] ⚔ You have entered the [Safe Zone] (Village Area)!"));
        assertEquals("", play("tick 40"));
        assertTrue(play("move Alice 400 400", "tick 20").contains("[Alice] 🪓 You have left the [Safe Zone]!"));
        // 70 blocks off on each axis is outside this village, while 50 is inside, as the next line
        // shows.
        assertEquals("", play("village desert 2000 2000", "move Alice 1930 1930", "tick 20"));
        assertTrue(play("move Alice 1950 1950", "tick 20").contains("entered the [Safe Zone]"));
    }

    @Test
    void killInVillageLaysSystemBountyAndCurse() throws Exception {
        play("village taiga 200 200", "join Alice", "join Bob", "give Bob dirt 1", "move Bob 210 210");
        // 35 stacks of emeralds fill slots 0 to 34, and the red pane goes to slot 35.
        for (int i = 0; i < 35; i++) play("give Alice emerald 64");
        play("give Alice red_stained_glass_pane 1");
        String notice = play("kill Bob Alice");
        assertTrue(notice.contains("[Bob] [✹ LAW SYSTEM] Player Alice slaughtered Bob inside the [Safe Zone Village]!"));
        assertTrue(notice.contains("WANTED ORDER OF 72 HOURS has been issued with 10x Diamond Blocks"));
        UUID alice = player("Alice").getUniqueId();
        BountyManager.BountyData bounty = BountyManager.activeBounties.get(alice);
        // System bounty: zero UUID as creator, 10 diamond blocks by default, 72 hours, and a curse
        // ending with it.
        assertEquals(new UUID(0, 0), bounty.getCreatorUUID());
        assertTrue(bounty.getRewards().get(0).isSimilar(new ItemStack(Material.DIAMOND_BLOCK)));
        assertEquals(10, bounty.getRewards().get(0).getAmount());
        assertTrue(bounty.getExpirationTime() - System.currentTimeMillis() > 71 * 3_600_000L);
        assertEquals(bounty.getExpirationTime(), BountyManager.soulCurseExpiry.get(alice), 1000);
        // Right after the kill the locked row 27 to 35 holds red panes; its 8 emerald stacks and
        // Alice's own red pane were dropped.
        assertEquals(Material.RED_STAINED_GLASS_PANE, slot("Alice", 27));
        assertEquals(Material.RED_STAINED_GLASS_PANE, slot("Alice", 35));
        assertEquals(8, notice.split("dropped EMERALD x64").length - 1);
        assertTrue(notice.contains("[World] dropped RED_STAINED_GLASS_PANE x1"));
        assertTrue(onGround(Material.DIRT));
        assertFalse(play("tick 20").contains("dropped"));
        // The next 20-tick pass drops nothing more and turns the lock glass black.
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, slot("Alice", 27));
        play("join Carol", "kill Alice Carol");
        assertEquals(10, player("Carol").getInventory().getItem(0).getAmount());

        Files.writeString(folder.resolve("plugins/DuckBounty/config.yml"), "safezone-reward-amount: 3\n");
        restart();
        play("village taiga 200 200", "join Alice", "join Bob", "move Bob 210 210");
        assertTrue(play("kill Bob Alice").contains("issued with 3x Diamond Blocks"));
    }

    @Test
    void noBountyOutsideVillageOrWithoutKiller() {
        // Bob at 300,300 is 100 blocks off on each axis, outside; the second kill has no killer;
        // neither lays a bounty or curse.
        play("village plains 200 200", "join Alice", "join Bob", "move Bob 300 300", "kill Bob Alice", "move Bob 200 200", "kill Bob");
        assertTrue(BountyManager.activeBounties.isEmpty());
        assertTrue(BountyManager.soulCurseExpiry.isEmpty());
    }

    @Test
    void killingWantedPlayerPaysOutTagsAndRehabs() {
        play("join Alice", "join Bob", "join Carol");
        // 35 dirt stacks fill slots 0 to 34 and the 60 diamond blocks take slot 35.
        for (int i = 0; i < 35; i++) play("give Carol dirt 64");
        play("give Carol diamond_block 60");
        UUID alice = player("Alice").getUniqueId();
        BountyManager.activeBounties.put(alice, new BountyManager.BountyData(null, alice,
                List.of(new ItemStack(Material.EMERALD, 5)), 60_000));
        // The kill pays 10 diamond blocks: 4 top slot 35 up to 64, the other 6 drop, and the 5
        // staked emeralds drop too.
        String paid = play("kill Alice Carol");
        assertTrue(paid.contains("[Carol] ⚠ Your inventory is full! Remaining Diamond Blocks dropped on the ground!"));
        assertTrue(paid.contains("[World] dropped DIAMOND_BLOCK x6"));
        assertTrue(paid.contains("[World] dropped EMERALD x5"));
        assertEquals(64, player("Carol").getInventory().getItem(35).getAmount());
        assertTrue(paid.contains("[Alice] ✦ You have repented!"));
        assertFalse(BountyManager.isPlayerWanted(alice));
        // Killed by a player, Alice is no longer wanted and carries the tag, with 2 to 3 hours of
        // curse left that shows as rehab status.
        assertTrue(player("Alice").hasMetadata("is_bounty_target"));
        long left = BountyManager.soulCurseExpiry.get(alice) - System.currentTimeMillis();
        assertTrue(left > 2 * 3_600_000L && left <= 3 * 3_600_000L);
        assertTrue(play("papi Alice %duckbounty_status%").contains("§lR§x"));

        UUID bob = player("Bob").getUniqueId();
        BountyManager.activeBounties.put(bob, new BountyManager.BountyData(null, bob, List.of(), 60_000));
        // Without a killer the bounty still ends and the curse stays, but no tag is set.
        play("kill Bob");
        assertFalse(BountyManager.isPlayerWanted(bob));
        assertFalse(player("Bob").hasMetadata("is_bounty_target"));
        assertTrue(BountyManager.soulCurseExpiry.containsKey(bob));
    }

    @Test
    void onlyCurseGlassIsKeptOffTheGround() {
        play("join Alice op", "join Bob", "/bounty curse Bob", "tick 20");
        Player bob = player("Bob");
        bob.getWorld().dropItemNaturally(bob.getLocation(), bob.getInventory().getItem(27));
        // A dropped lock pane is removed, while other glass stays on the ground.
        assertFalse(onGround(Material.BLACK_STAINED_GLASS_PANE));
        bob.getWorld().dropItemNaturally(bob.getLocation(), new ItemStack(Material.GRAY_STAINED_GLASS_PANE));
        assertTrue(onGround(Material.GRAY_STAINED_GLASS_PANE));
    }
}
