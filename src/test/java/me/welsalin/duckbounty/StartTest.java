/*
 * Checks what the plugin does at start and stop: its data files, the /bounty usage and tab
 * completion, and the status placeholder for wanted, cursed and ordinary players.
 */
package me.welsalin.duckbounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StartTest extends ConsoleTest {

    @Test
    void startWritesFilesAndRegistersCommandAndExpansion() throws Exception {
        // Both files are written on the first start in the test folder.
        assertTrue(folder.resolve("plugins/DuckBounty/config.yml").toFile().isFile());
        assertTrue(folder.resolve("plugins/DuckBounty/claims.yml").toFile().isFile());
        assertTrue(play("join Bob", "Bob /bounty").contains("[Bob] == CÁCH SỬ DỤNG HỆ THỐNG TRUY NÃ =="));
        assertTrue(play("papi Bob %duckbounty_status%").contains("§lC§x"));
        // The restart text holds the old plugin's disable line and the new one's start line.
        String restarted = restart();
        assertTrue(restarted.contains("[Console] 💀 [DuckBounty] Đóng kho lưu trữ truy nã dữ liệu..."));
        assertTrue(restarted.contains("[Console] 🎯 [DuckBounty] Quái thú Săn Tiền Thưởng đã nổ máy!"));
        // Placeholders of other identifiers are left as written.
        assertTrue(play("join Bob", "papi Bob %duckbounty_status% %other_x%").endsWith("%other_x%\n"));
    }

    @Test
    void usageShowsAdminLinesToOpsOnly() {
        String bob = play("join Bob", "Bob /bounty");
        assertTrue(bob.contains("/bounty claim"));
        assertFalse(bob.contains("/bounty curse"));
        String alice = play("join Alice op", "Alice /bounty");
        assertTrue(alice.contains("[Alice] /bounty curse [tên_người_chơi]"));
        assertTrue(alice.contains("[Alice] /bounty uncurse [tên_người_chơi]"));
    }

    @Test
    void tabCompletionFollowsPermissionAndPrefix() {
        play("join Alice op", "join Bob");
        // An op's first word offers claim, curse and uncurse, then online names.
        assertEquals("[tab] claim, curse, uncurse, Alice, Bob\n", play("tab Alice /bounty "));
        assertEquals("[tab] claim, Alice, Bob\n", play("tab Bob /bounty "));
        // Completions keep only entries starting with the typed text, here just claim.
        assertEquals("[tab] claim\n", play("tab Bob /bounty c"));
        // Subcommand and name prefix match in any case.
        assertEquals("[tab] Bob\n", play("tab Alice /bounty UNcurse b"));
        // A non-op gets nothing after curse, and no one gets anything from the third word.
        assertEquals("[tab] \n", play("tab Bob /bounty curse "));
        assertEquals("[tab] \n", play("tab Alice /bounty Bob x "));
    }

    @Test
    void statusShowsWantedRehabOrCitizen() {
        play("join Bob");
        UUID bob = player("Bob").getUniqueId();
        // Each state opens with its own hex colour; with both a bounty and a curse set, the
        // bounty's colour wins.
        assertTrue(play("papi Bob %duckbounty_status%").startsWith("§x§0§0§c§6§f§f§l["));
        BountyManager.soulCurseExpiry.put(bob, System.currentTimeMillis() + 60_000);
        assertTrue(play("papi Bob %duckbounty_status%").contains("§lR§x§5§f§5§f§5§f§lE"));
        BountyManager.activeBounties.put(bob, new BountyManager.BountyData(bob, bob, List.of(), 60_000));
        assertTrue(play("papi Bob %duckbounty_status%").startsWith("§x§f§f§0§0§0§0§l["));
    }
}
