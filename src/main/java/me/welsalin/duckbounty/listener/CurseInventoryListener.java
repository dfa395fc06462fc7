/*
 * Enforces a timed inventory lock for players listed in BountyManager.soulCurseExpiry by filling
 * the nine slots 27 to 35 with flagged glass panes whose lore shows the time remaining. Join,
 * respawn and a once-per-second timer all call applyInventoryLock. That method redraws the panes
 * and, once the stored expiry has passed, removes the map entry and clears them. The click and
 * drop handlers recognise panes by the lockKey flag in their persistent data and cancel any event
 * that touches them.
 */
package me.welsalin.duckbounty.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.welsalin.duckbounty.BountyManager;
import me.welsalin.duckbounty.DuckBounty;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CurseInventoryListener implements Listener {

    private final DuckBounty plugin;
    /**
     * Marks lock panes in persistent data. Only the flag's presence is checked, never its value,
     * which is how panes are told apart from ordinary black glass.
     */
    private final NamespacedKey lockKey;

    public CurseInventoryListener(DuckBounty plugin) {
        this.plugin = plugin;
        this.lockKey = new NamespacedKey(plugin, "locked_slot");
        
        // Refresh the countdown shown on the locked slots every 1 second (20 ticks)
        startLiveUpdateTimer();
    }

    private void applyInventoryLock(Player player) {
        UUID uuid = player.getUniqueId();
        // Players with no map entry are left untouched, so their slots are never overwritten.
        if (!BountyManager.soulCurseExpiry.containsKey(uuid)) return;

        long expiry = BountyManager.soulCurseExpiry.get(uuid);
        long timeLeftMs = expiry - System.currentTimeMillis();

        // Expiry is only noticed at the next join, respawn or timer tick, so the lock can outlast
        // the stored time by up to about a second.
        if (timeLeftMs <= 0) {
            BountyManager.soulCurseExpiry.remove(uuid);
            clearLockSlots(player);
            return;
        }

        String timeString = formatTime(timeLeftMs);

        ItemStack lockedGlass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = lockedGlass.getItemMeta();
        meta.displayName(Component.text("🔒 Ô ĐỒ BỊ PHONG ẤN SOUL CURSE", NamedTextColor.RED).decoration(TextDecoration.BOLD, true));
        
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Lời nguyền đang gặm nhấm kho lưu trữ của bạn.", NamedTextColor.GRAY));
        lore.add(Component.text("Thời gian giải phong ấn còn lại: ", NamedTextColor.GRAY).append(Component.text(timeString, NamedTextColor.YELLOW).decoration(TextDecoration.BOLD, true)));
        meta.lore(lore);

        meta.getPersistentDataContainer().set(lockKey, PersistentDataType.BOOLEAN, true);
        lockedGlass.setItemMeta(meta);

        // Lock the 9 slots of the bottom main inventory row (slots 27 to 35); items already there are dropped
        for (int i = 27; i <= 35; i++) {
            ItemStack current = player.getInventory().getItem(i);
            // Panes that are already flagged are skipped, so the per-second redraw replaces them
            // in place instead of dropping copies. Anything else, including an ordinary black
            // pane, is dropped on the ground before being overwritten.
            if (current != null && current.getType() != Material.AIR && !(current.hasItemMeta() && current.getItemMeta().getPersistentDataContainer().has(lockKey, PersistentDataType.BOOLEAN))) {
                player.getWorld().dropItemNaturally(player.getLocation(), current);
            }
            player.getInventory().setItem(i, lockedGlass);
        }
    }

    private void clearLockSlots(Player player) {
        for (int i = 27; i <= 35; i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.hasItemMeta()) {
                if (item.getItemMeta().getPersistentDataContainer().has(lockKey, PersistentDataType.BOOLEAN)) {
                    player.getInventory().setItem(i, null);
                }
            }
        }
        // The message is sent whether or not any pane was found and removed.
        player.sendMessage(ChatColor.GREEN + "🎉 Lời nguyền Soul Curse đã hết hạn! 9 ô chứa đồ của bạn đã được giải phong ấn hoàn toàn.");
    }

    private void startLiveUpdateTimer() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (BountyManager.soulCurseExpiry.containsKey(p.getUniqueId())) {
                    applyInventoryLock(p);
                }
            }
        }, 20L, 20L);
    }

    private String formatTime(long ms) {
        // Integer division drops the fractional second, and hours do not wrap at 24. For example,
        // 3,725,000 ms is 3725 s, which gives 1 h, 125 / 60 = 2 m and 5 s, so the result is
        // "01:02:05".
        long seconds = ms / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        applyInventoryLock(event.getPlayer());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        applyInventoryLock(event.getPlayer());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack item = event.getCurrentItem();
        if (item != null && item.hasItemMeta()) {
            // A flagged pane under the cursor is blocked even when the clicked slot number falls
            // outside 27 to 35.
            if (item.getItemMeta().getPersistentDataContainer().has(lockKey, PersistentDataType.BOOLEAN)) {
                event.setCancelled(true);
                return;
            }
        }

        // Check if moving to or from locked slots
        int slot = event.getRawSlot();
        // Raw slots 27 to 35 are blocked for any player with a curse entry, whatever the slot
        // holds, so nothing can be placed into them either.
        if (slot >= 27 && slot <= 35) {
            Player p = (Player) event.getWhoClicked();
            if (BountyManager.soulCurseExpiry.containsKey(p.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        ItemStack item = event.getItemDrop().getItemStack();
        if (item.hasItemMeta()) {
            if (item.getItemMeta().getPersistentDataContainer().has(lockKey, PersistentDataType.BOOLEAN)) {
                // Cancelling keeps the pane in the inventory instead of letting it leave as a
                // dropped item.
                event.setCancelled(true);
            }
        }
    }
}
