/*
 * Checks the soul curse, which locks inventory slots 27 to 35 under black panes until its time in
 * soulCurseExpiry runs out. Curse and uncurse need op, the lock is laid on a 20-tick pass, and a
 * cursed player takes more damage. The tests cover the countdown lore, refusals, clicks, drops,
 * death, rejoin and expiry.
 */
package me.welsalin.duckbounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class SoulCurseTest extends ConsoleTest {

    private boolean locked(String name) {
        for (int slot = 27; slot <= 35; slot++) {
            if (slot(name, slot) != Material.BLACK_STAINED_GLASS_PANE) return false;
        }
        return true;
    }

    @Test
    void curseLocksSlotsWithTheTimeLeft() {
        play("join Alice op", "join Bob");
        // 27 dirt stacks fill slots 0 to 26, so the emeralds land in slot 27, inside the locked
        // row.
        for (int i = 0; i < 27; i++) play("give Bob dirt 64");
        play("give Bob emerald 5");
        String told = play("/bounty curse Bob");
        assertTrue(told.contains("[Console] ⚡ Đã cưỡng chế thi hành lời nguyền Soul Curse lên đối tượng Bob trong 3 giờ!"));
        assertTrue(told.contains("[Bob] 💀 Bạn đã bị Quản trị viên trừng phạt"));
        play("tick 19");
        // Nothing changes until the 20th tick, which drops the emeralds and lays the panes.
        assertEquals(Material.EMERALD, slot("Bob", 27));
        assertTrue(play("tick 1").contains("[World] dropped EMERALD x5"));
        assertTrue(locked("Bob"));
        // Slot 35's lore counts down from 03:00:00; the pattern allows a few seconds to pass.
        assertTrue(play("inv Bob").matches("(?s).*35 BLACK_STAINED_GLASS_PANE x1 \"🔒 Ô ĐỒ BỊ PHONG ẤN SOUL CURSE\" "
                + "Lời nguyền đang gặm nhấm kho lưu trữ của bạn. \\| Thời gian giải phong ấn còn lại: (03:00:00|02:59:5\\d)\n.*"));
    }

    @Test
    void uncurseLiftsTheCurseAndTheGlass() {
        play("join Alice op", "join Bob", "Alice /bounty curse Bob", "tick 20");
        // Uncurse matches the name in any case and clears the panes at once, with no tick.
        assertTrue(play("Alice /bounty uncurse bob").contains("[Bob] 🎉 Bạn đã được giải trừ phong ấn kho đồ!"));
        assertNull(slot("Bob", 27));
        assertNull(slot("Bob", 35));
        // Damage is back to normal: 5 stays 5.
        assertEquals("[World] Bob took 5 damage\n", play("damage Bob 5"));
        assertTrue(play("papi Bob %duckbounty_status%").contains("§lC§x"));
    }

    @Test
    void curseCommandRefusals() {
        play("join Alice op", "join Bob");
        assertTrue(play("Bob /bounty curse Alice").contains("[Bob] Bạn không đủ thẩm quyền tối cao để thực thi lệnh này!"));
        assertTrue(play("Bob /bounty uncurse Alice").contains("[Bob] Bạn không đủ thẩm quyền tối cao để giải trừ lời nguyền!"));
        assertTrue(play("/bounty curse").contains("Vui lòng nhập tên người chơi cần vả phạt!"));
        assertTrue(play("/bounty uncurse").contains("Vui lòng nhập tên người chơi cần giải trừ phạt!"));
        assertTrue(play("/bounty curse Carol").contains("Người chơi mục tiêu hiện không trực tuyến!"));
        assertTrue(play("/bounty uncurse Carol").contains("Người chơi mục tiêu hiện không trực tuyến!"));
        assertTrue(play("/bounty uncurse Bob").contains("không chịu bất kỳ hình phạt Soul Curse nào!"));
        assertTrue(BountyManager.soulCurseExpiry.isEmpty());
    }

    @Test
    void lockHoldsThroughClicksDropsDeathAndRejoin() {
        play("join Alice op", "join Bob", "give Bob emerald 1", "give Bob red_stained_glass_pane 1", "/bounty curse Bob", "tick 20");
        // Raw slots of the player's own view: 27 and 35 are locked, and 36 is hotbar slot 0, which
        // holds the emerald, so only the emerald is picked up.
        play("click Bob 27", "drop Bob 27", "click Bob 36", "click Bob 35");
        assertTrue(locked("Bob"));
        assertEquals(Material.EMERALD, player("Bob").getItemOnCursor().getType());
        // In the 54-slot bounty window, raw 72 is storage slot 27, also locked; closing first
        // returned the emerald.
        play("close Bob", "Bob /bounty Alice", "click Bob 72");
        assertTrue(locked("Bob"));
        assertNull(player("Bob").getItemOnCursor());

        // Death drops the ordinary items but not the lock panes, and the lock stays.
        play("close Bob", "kill Bob");
        assertTrue(locked("Bob"));
        assertTrue(onGround(Material.EMERALD));
        assertTrue(onGround(Material.RED_STAINED_GLASS_PANE));
        assertFalse(onGround(Material.BLACK_STAINED_GLASS_PANE));
        play("quit Bob", "join Bob");
        assertTrue(locked("Bob"));
    }

    @Test
    void expiredCurseIsLiftedAndNoLongerHurts() {
        play("join Bob");
        UUID bob = player("Bob").getUniqueId();
        BountyManager.soulCurseExpiry.put(bob, System.currentTimeMillis() + 60_000);
        // While cursed, 5 damage becomes 6.
        assertEquals("[World] Bob took 6 damage\n", play("tick 20", "damage Bob 5"));
        BountyManager.soulCurseExpiry.put(bob, System.currentTimeMillis() - 1);
        // Once expiry has passed the extra damage stops at once, before the tick lifts the curse.
        assertEquals("[World] Bob took 5 damage\n", play("damage Bob 5"));
        assertTrue(play("tick 20").contains("[Bob] 🎉 Lời nguyền Soul Curse đã hết hạn!"));
        assertNull(slot("Bob", 27));
        assertFalse(BountyManager.soulCurseExpiry.containsKey(bob));
    }
}
