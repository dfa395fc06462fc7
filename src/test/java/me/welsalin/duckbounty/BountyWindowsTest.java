/*
 * Drives the bounty and claim windows with scripted console lines, checking messages, slots and
 * claims.yml. Clicks use raw slots: 0 to 53 are the window (46 the fee slot, 0 a stake slot, 53
 * confirm), and 81 onward is the hotbar. Players are looked up afresh on each call, so they
 * survive restart.
 */
package me.welsalin.duckbounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BountyWindowsTest extends ConsoleTest {

    private String button() {
        ItemStack button = player("Alice").getWindow().getItem(53);
        return button.getType() + " " + button.getItemMeta().getLore();
    }

    @Test
    void insertWindowLaysTheBounty() throws Exception {
        // Raw 81 lifts the 3 diamonds from hotbar slot 0 into fee slot 46; a tick passes before
        // the button is read.
        play("join Alice", "join Bob", "give Alice diamond 3", "give Alice gold_ingot 20", "Alice /bounty Bob",
                "click Alice 81", "click Alice 46", "tick 1");
        // At 2 hours per diamond, 3 diamonds give 6 hours, over the 4-hour floor, so the button is
        // lime.
        assertTrue(button().startsWith("LIME_CONCRETE [§7Thời gian truy lùng: §a6 giờ"));
        String notice = play("click Alice 82", "click Alice 0", "click Alice 53");
        assertTrue(notice.contains("[Bob]  🎯 LỆNH TRUY NÃ BAN BỐ TOÀN MÁY CHỦ! 🎯"));
        assertTrue(notice.contains("[Console]  -> GOLD INGOT x20"));
        assertTrue(BountyManager.isPlayerWanted(player("Bob").getUniqueId()));
        assertNull(player("Alice").getWindow());
        assertNull(slot("Alice", 0));
        assertNull(slot("Alice", 1));

        // The staked gold still shows in Alice's claim window after the restart.
        restart();
        play("join Alice", "Alice /bounty claim");
        assertEquals(Material.GOLD_INGOT, player("Alice").getWindow().getItem(0).getType());
    }

    @Test
    void feeGivesHoursWithFloorAndCap() {
        play("join Alice", "join Bob", "give Alice diamond 1", "give Alice dirt 1", "give Alice netherite_ingot 5",
                "Alice /bounty Bob", "click Alice 81", "click Alice 46", "click Alice 0", "tick 1");
        // One diamond gives 2 hours, under the 4-hour floor, so the button is a red pane and
        // confirm refuses.
        assertTrue(button().startsWith("RED_STAINED_GLASS_PANE [§7Ước tính thời gian: §e2 giờ"));
        assertTrue(play("click Alice 53").contains("chưa đạt mốc sàn tối thiểu 4 tiếng"));
        // Clicking the dirt in hotbar slot 1 with the diamond held swaps them, and the fee slot
        // refuses the dirt.
        play("click Alice 46", "click Alice 82");
        assertTrue(play("click Alice 46").contains("Ô này chỉ chấp nhận Kim Cương hoặc Phôi Netherite"));
        // Swapping back, then shift-clicking slot 2, moves all 5 netherite into the fee slot.
        play("click Alice 82", "click Alice 83 shift", "tick 1");
        assertEquals(Material.NETHERITE_INGOT, player("Alice").getWindow().getItem(46).getType());
        // Five netherite pass the 72-hour cap, so the estimate is clamped to 72 with a warning,
        // and the empty stake slot still blocks confirm.
        assertTrue(button().contains("§a72 giờ, §6⚠️ Đồ nạp phí thừa vượt ngưỡng 72h"));
        assertTrue(play("click Alice 53").contains("Bạn chưa đặt vật phẩm treo thưởng"));
        // Closing returns the fee and the held diamond to free slots and lays no bounty.
        assertTrue(play("close Alice").contains("Đã hoàn trả lại toàn bộ vật phẩm đặt cược."));
        assertEquals(Material.NETHERITE_INGOT, slot("Alice", 0));
        assertEquals(List.of(Material.DIRT, Material.DIAMOND), List.of(slot("Alice", 1), slot("Alice", 2)));
        assertFalse(BountyManager.isPlayerWanted(player("Bob").getUniqueId()));
    }

    @Test
    void bountyRefusals() {
        play("join Alice", "join Bob", "give Alice diamond 2", "give Alice emerald 1");
        UUID bob = player("Bob").getUniqueId();
        // Bob is made wanted beforehand, so a filled window is still refused at confirm.
        BountyManager.activeBounties.put(bob, new BountyManager.BountyData(bob, bob, List.of(), 60_000));
        assertTrue(play("Alice /bounty Bob", "click Alice 81", "click Alice 46", "click Alice 82", "click Alice 0",
                "click Alice 53").contains("Mục tiêu này đang bị truy nã rồi!"));
        play("close Alice");
        // Closing refunds stake and fee, with the emerald landing ahead of the diamonds.
        assertEquals(List.of(Material.EMERALD, Material.DIAMOND), List.of(slot("Alice", 0), slot("Alice", 1)));
        assertTrue(play("Alice /bounty Carol").contains("Không tìm thấy người chơi mục tiêu trực tuyến!"));
        assertTrue(play("Alice /bounty alice").contains("Bạn không thể tự truy nã"));
        assertTrue(play("/bounty Bob").contains("[Console] Các lệnh truy nã và nhận thưởng chỉ dành cho người chơi"));
    }

    @Test
    void expiredStakesGoToClaimsAndOutThroughTheClaimWindow() throws Exception {
        play("join Alice", "join Bob");
        UUID alice = player("Alice").getUniqueId();
        UUID bob = player("Bob").getUniqueId();
        // 28 stakes: 20 gold first, then 27 single emeralds.
        List<ItemStack> stakes = new ArrayList<>(Collections.nCopies(27, new ItemStack(Material.EMERALD)));
        stakes.add(0, new ItemStack(Material.GOLD_INGOT, 20));
        // Expiry -1 is already past, yet nothing happens until the expiry check on the 1200th tick
        // after start.
        BountyManager.activeBounties.put(bob, new BountyManager.BountyData(alice, bob, stakes, -1));
        assertEquals("", play("tick 1199"));
        assertTrue(play("tick 1").contains("[Console] [DuckBounty] Lệnh truy nã Bob đã hết hạn!"));
        assertFalse(BountyManager.isPlayerWanted(bob));
        Path claims = folder.resolve("plugins/DuckBounty/claims.yml");
        // The stakes go to the creator's entry in claims.yml.
        assertTrue(Files.readString(claims).contains(alice + ":\n- type: GOLD_INGOT\n  amount: 20"));

        restart();
        play("join Alice", "Alice /bounty claim");
        assertEquals(Material.GOLD_INGOT, player("Alice").getWindow().getItem(0).getType());
        // Taking the gold reaches claims.yml after a tick, leaving the 27 emeralds.
        play("click Alice 0", "tick 1");
        assertFalse(Files.readString(claims).contains("GOLD_INGOT"));
        assertEquals(27, Files.readString(claims).split("EMERALD").length - 1);
        // The claim window takes nothing in, so the gold stays on the cursor.
        assertTrue(play("click Alice 0").contains("Đây là kho chỉ nhận đồ"));
        assertNull(player("Alice").getWindow().getItem(0));
        assertEquals(Material.GOLD_INGOT, player("Alice").getItemOnCursor().getType());
    }
}
