package me.welsalin.duckbounty.inventory;

import java.util.ArrayList;
import java.util.List;

import me.welsalin.duckbounty.BountyManager;
import me.welsalin.duckbounty.DuckBounty;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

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
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Slot layout: 0-26 hold the rewards, 27-44 are gray filler, and 45-52 are cyan filler except 46,
 * which holds the fee. Slot 53 is the submit button.
 */
public class BountyInsertGui implements Listener {
    private final DuckBounty plugin;
    private final Inventory inventory;
    private final Player target;
    private boolean isSubmitted = false; // Tránh trả đồ lại khi đã kích hoạt lệnh treo thưởng

    public BountyInsertGui(DuckBounty plugin, Player target) {
        this.plugin = plugin;
        this.target = target;
        // 6 hàng = 54 ô. Hàng dưới cùng (45-53) là khu vực điều khiển GUI
        this.inventory = Bukkit.createInventory(null, 54, Component.text("🎯 THIẾT LẬP TRUY NÃ: " + target.getName()));
        setupGui();
    }

    private void setupGui() {
        // Trang trí khu vực ngăn cách (27-44)
        ItemStack grayGlass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta grayMeta = grayGlass.getItemMeta();
        grayMeta.displayName(Component.text("⬆️ VÙNG ĐẶT ĐỒ THƯỞNG (SLOT 0-26) ⬆️", NamedTextColor.DARK_GRAY));
        grayGlass.setItemMeta(grayMeta);

        for (int i = 27; i < 45; i++) {
            inventory.setItem(i, grayGlass);
        }

        // Hàng điều khiển (45-52), chừa trống Slot 46 để cắm Kim Cương / Netherite
        ItemStack cyanGlass = new ItemStack(Material.CYAN_STAINED_GLASS_PANE);
        ItemMeta cyanMeta = cyanGlass.getItemMeta();
        cyanMeta.displayName(Component.text("➡️ NẠP TÀI NGUYÊN VÀO Ô GIỮA ⬅️", NamedTextColor.AQUA));
        cyanGlass.setItemMeta(cyanMeta);

        for (int i = 45; i < 53; i++) {
            if (i == 46) continue;
            inventory.setItem(i, cyanGlass);
        }

        // Nút điều khiển gửi lệnh truy nã
        updateSubmitButton(0);
    }

    public void open(Player player) {
        player.openInventory(inventory);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Red below the 4-hour floor, green otherwise. The shown duration is capped at 72 hours; for
     * example, 5 netherite ingots give 80 hours, shown as 72 with the excess warning.
     */
    private void updateSubmitButton(int hours) {
        List<Component> lore = new ArrayList<>();
        ItemStack submitButton;
        ItemMeta meta;

        if (hours < 4) {
            submitButton = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            meta = submitButton.getItemMeta();
            meta.displayName(Component.text("🔴 CHƯA ĐỦ CHI PHÍ SÀN", NamedTextColor.RED).decoration(TextDecoration.BOLD, true));
            lore.add(Component.text("Ước tính thời gian: ", NamedTextColor.GRAY).append(Component.text(hours + " giờ", NamedTextColor.YELLOW)));
            lore.add(Component.text("Yêu cầu tối thiểu: 4 giờ (Thả thêm Kim Cương/Netherite vào ô số 46)", NamedTextColor.RED));
        } else {
            submitButton = new ItemStack(Material.LIME_CONCRETE);
            meta = submitButton.getItemMeta();
            meta.displayName(Component.text("🟢 KÍCH HOẠT LỆNH TRUY NÃ", NamedTextColor.GREEN).decoration(TextDecoration.BOLD, true));
            
            int finalHours = Math.min(hours, 72);
            lore.add(Component.text("Thời gian truy lùng: ", NamedTextColor.GRAY).append(Component.text(finalHours + " giờ", NamedTextColor.GREEN)));
            if (hours > 72) {
                lore.add(Component.text("⚠️ Đồ nạp phí thừa vượt ngưỡng 72h sẽ bị thiêu hủy!", NamedTextColor.GOLD));
            }
            lore.add(Component.text("Bấm chuột vào đây để phát lệnh toàn server!", NamedTextColor.YELLOW));
        }
        meta.lore(lore);
        submitButton.setItemMeta(meta);
        inventory.setItem(53, submitButton);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inventory)) return;

        int slot = event.getRawSlot();
        // Clicks outside the window report raw slot -999 and are ignored.
        if (slot < -99) return; // Bỏ qua click ra ngoài cửa sổ GUI

        // Xử lý click nút Submit (Slot 53)
        if (slot == 53) {
            event.setCancelled(true);
            Player creator = (Player) event.getWhoClicked();

            int hours = calculateHours();
            if (hours < 4) {
                creator.sendMessage(ChatColor.RED + "Chi phí quy đổi thời gian chưa đạt mốc sàn tối thiểu 4 tiếng!");
                return;
            }

            // Thu thập toàn bộ đồ thưởng từ Slot 0-26 để bàn giao
            List<ItemStack> rewards = new ArrayList<>();
            for (int i = 0; i < 27; i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null && item.getType() != Material.AIR) {
                    rewards.add(item.clone());
                }
            }

            if (rewards.isEmpty()) {
                creator.sendMessage(ChatColor.RED + "Bạn chưa đặt vật phẩm treo thưởng vào vùng trên (Slot 0-26)!");
                return;
            }

            // Check xem target có đang bị truy nã rồi không
            if (BountyManager.activeBounties.containsKey(target.getUniqueId())) {
                creator.sendMessage(ChatColor.RED + "Mục tiêu này đang bị truy nã rồi!");
                return;
            }

            // Must be set before closeInventory() below, which fires onClose. Otherwise the
            // rewards and the fee would be refunded as well as stored.
            isSubmitted = true; // Đánh dấu thành công để GUI Close không trả đồ

            // Xóa tài sản nạp phí ở Slot 46 (phí đã được tiêu hao)
            inventory.setItem(46, null);

            // Khởi tạo dữ liệu Bounty
            long durationMs = (long) Math.min(hours, 72) * 3600 * 1000L;
            BountyManager.BountyData dataOfBounty = new BountyManager.BountyData(creator.getUniqueId(), target.getUniqueId(), rewards, durationMs);
            BountyManager.activeBounties.put(target.getUniqueId(), dataOfBounty);

            // Thông báo Broadcast toàn Server
            Bukkit.broadcastMessage(ChatColor.RED + "=============================================");
            Bukkit.broadcastMessage(ChatColor.GOLD + " 🎯 LỆNH TRUY NÃ BAN BỐ TOÀN MÁY CHỦ! 🎯");
            Bukkit.broadcastMessage(ChatColor.YELLOW + "Mục tiêu bị săn: " + ChatColor.RED + ChatColor.BOLD + target.getName());
            Bukkit.broadcastMessage(ChatColor.YELLOW + "Người treo thưởng: " + ChatColor.GREEN + creator.getName());
            Bukkit.broadcastMessage(ChatColor.AQUA + "Thời gian hiệu lực: " + Math.min(hours, 72) + " tiếng.");
            Bukkit.broadcastMessage(ChatColor.GOLD + "🎁 Khối tài sản phần thưởng bao gồm:");
            for (ItemStack rw : rewards) {
                String itemName = rw.hasItemMeta() && rw.getItemMeta().hasDisplayName() ? ChatColor.stripColor(rw.getItemMeta().getDisplayName()) : rw.getType().name().replace("_", " ");
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + " -> " + ChatColor.WHITE + itemName + ChatColor.YELLOW + " x" + rw.getAmount());
            }
            Bukkit.broadcastMessage(ChatColor.RED + "=============================================");

            creator.closeInventory();
            return;
        }

        // Khóa không cho click vào các ô trang trí (27-53, trừ Slot 46)
        if (slot >= 27 && slot < 54 && slot != 46) {
            event.setCancelled(true);
            return;
        }

        // Xử lý Shift-Click nạp phí từ túi người chơi sang Slot 46 tự động
        if (event.isShiftClick() && event.getClickedInventory() != null && event.getClickedInventory().equals(event.getWhoClicked().getInventory())) {
            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem != null && (clickedItem.getType() == Material.DIAMOND || clickedItem.getType() == Material.NETHERITE_INGOT)) {
                ItemStack feeSlot = inventory.getItem(46);
                if (feeSlot == null || feeSlot.getType() == Material.AIR) {
                    event.setCancelled(true);
                    inventory.setItem(46, clickedItem.clone());
                    // Cancelling the event and clearing the clicked slot moves the whole stack
                    // into slot 46 and removes it from the player's inventory.
                    event.setCurrentItem(null);
                }
            }
        }

        // Đảm bảo Slot 46 chỉ nhận đồ quy đổi hoặc lấy ra chứ không được nhận đồ lạ
        if (slot == 46) {
            ItemStack cursorItem = event.getCursor();
            if (cursorItem != null && cursorItem.getType() != Material.AIR) {
                Material type = cursorItem.getType();
                if (type != Material.DIAMOND && type != Material.NETHERITE_INGOT) {
                    event.setCancelled(true);
                    event.getWhoClicked().sendMessage(ChatColor.RED + "❌ Ô này chỉ chấp nhận Kim Cương hoặc Phôi Netherite để đổi giờ!");
                    return;
                }
            }
        }

        // Cập nhật lại trạng thái nút bấm sau một tick
        Bukkit.getScheduler().runTaskLater(plugin, () -> updateSubmitButton(calculateHours()), 1L);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!event.getInventory().equals(inventory)) return;

        if (!isSubmitted) {
            // Trả đồ đặt cọc trên Slot 0-26 lại về tận tay người chơi khi đóng GUI
            Player player = (Player) event.getPlayer();
            for (int i = 0; i < 27; i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null) {
                    player.getInventory().addItem(item).values().forEach(rem -> player.getWorld().dropItemNaturally(player.getLocation(), rem));
                }
            }

            // Trả tài sản nạp phí ở Slot 46 nếu chưa kịp dùng
            ItemStack fee = inventory.getItem(46);
            if (fee != null) {
                player.getInventory().addItem(fee).values().forEach(rem -> player.getWorld().dropItemNaturally(player.getLocation(), rem));
            }
            player.sendMessage(ChatColor.GRAY + "Đã hoàn trả lại toàn bộ vật phẩm đặt cược.");
        }

        // This runs whether or not the bounty was submitted, so each window instance handles
        // events only while it is open.
        InventoryClickEvent.getHandlerList().unregister(this);
        InventoryCloseEvent.getHandlerList().unregister(this);
    }

    // Công thức quy đổi Giờ: mỗi Kim Cương = 2 giờ, mỗi Phôi Netherite = 16 giờ
    private int calculateHours() {
        ItemStack item = inventory.getItem(46);
        if (item == null || item.getType() == Material.AIR || item.isEmpty()) return 0;
        
        int amt = item.getAmount();
        if (item.getType() == Material.DIAMOND) {
            return amt * 2;
        }
        if (item.getType() == Material.NETHERITE_INGOT) {
            return amt * 16;
        }
        return 0;
    }
}
