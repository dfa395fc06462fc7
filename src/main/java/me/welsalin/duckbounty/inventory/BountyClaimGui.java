/*
 * Shows a player's stored bounty claims in a 27-slot chest view that they may take items from but
 * not add to, and writes whatever remains back to the bounty manager. The constructor copies the
 * claims into the view and sets aside any overflow, and open() registers this object as a
 * listener. Each click that isn't blocked schedules a save one tick later. Closing the view saves
 * once more and unregisters both handlers.
 */
package me.welsalin.duckbounty.inventory;

import java.util.ArrayList;
import java.util.List;

import me.welsalin.duckbounty.DuckBounty;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BountyClaimGui implements Listener {
    private final DuckBounty plugin;
    private final Inventory inventory;
    private final Player player;
    // Đồ claim vượt quá 27 ô hiển thị, được lưu lại nguyên vẹn
    private final List<ItemStack> hiddenClaims = new ArrayList<>();

    public BountyClaimGui(DuckBounty plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(null, 27, Component.text("Kho Nhận Lại Đồ Truy Nã"));
        setupClaims();
    }

    private void setupClaims() {
        List<ItemStack> claims = plugin.getBountyManager().getPlayerClaims(player.getUniqueId());
        int slot = 0;
        for (ItemStack item : claims) {
            // Once 27 non-air claims are placed, every later entry, null or air included, is kept
            // here untouched.
            if (slot >= 27) {
                hiddenClaims.add(item);
                continue;
            }
            if (item != null && item.getType() != Material.AIR) {
                inventory.setItem(slot++, item.clone());
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The listener receives clicks from every open inventory, so only clicks on this view are
        // handled.
        if (!event.getInventory().equals(inventory)) return;

        int slot = event.getRawSlot();

        // Chặn Shift-Click đưa đồ từ túi của player lên Inventory
        if (event.getClickedInventory() != null && event.getClickedInventory().equals(event.getWhoClicked().getInventory())) {
            if (event.isShiftClick()) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage(ChatColor.RED + "❌ Đây là kho chỉ nhận đồ, không được phép bỏ đồ vào!");
                return;
            }
        }

        // Chặn đặt vật phẩm đang cầm trên chuột vào ô trống của GUI
        if (slot >= 0 && slot < 27) {
            ItemStack cursorItem = event.getCursor();
            ItemStack currentItem = event.getCurrentItem();
            
            // Nếu ô đang click là ô trống trên gui, nhưng người chơi đang cầm vật phẩm trên chuột -> Cấm xếp đồ vô Gui Claim
            if ((currentItem == null || currentItem.getType() == Material.AIR) && cursorItem != null && cursorItem.getType() != Material.AIR) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage(ChatColor.RED + "❌ Đây là kho chỉ nhận đồ, không được phép bỏ đồ vào!");
                return;
            }
        }

        // Saving waits one tick so the inventory already holds the result of the click.
        Bukkit.getScheduler().runTaskLater(plugin, this::saveRemainingClaims, 1L);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().equals(inventory)) {
            saveRemainingClaims();
            // Unregistering stops this view from handling events after it closes.
            InventoryClickEvent.getHandlerList().unregister(this);
            InventoryCloseEvent.getHandlerList().unregister(this);
        }
    }

    private synchronized void saveRemainingClaims() {
        List<ItemStack> originalClaims = plugin.getBountyManager().getPlayerClaims(player.getUniqueId());
        List<ItemStack> updatedClaims = new ArrayList<>();
        
        for (int i = 0; i < 27; i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                // Chỉ giữ lại đồ đã nhận, đồ lạ bị đưa vào thì đẩy từ Inventory ra lại cho người chơi (hoặc drop dưới đất)
                if (containsItem(originalClaims, item)) {
                    updatedClaims.add(item.clone());
                } else {
                    // addItem returns the stacks that didn't fit, and those are dropped at the
                    // player's feet.
                    player.getInventory().addItem(item.clone()).values().forEach(remain -> 
                        player.getWorld().dropItemNaturally(player.getLocation(), remain));
                    inventory.setItem(i, null);
                }
            }
        }
        // Hidden claims go after the visible ones, so the next opening shows the visible ones
        // first.
        updatedClaims.addAll(hiddenClaims);
        
        plugin.getBountyManager().updatePlayerClaimsInConfig(player.getUniqueId(), updatedClaims);
    }

    private boolean containsItem(List<ItemStack> list, ItemStack item) {
        for (ItemStack check : list) {
            // Null entries in the stored list are skipped rather than compared.
            if (check != null && check.isSimilar(item)) return true;
        }
        return false;
    }
}
