/*
 * Handles /bounty. With no arguments it prints usage. "curse" or "uncurse" (needs
 * duckbounty.admin) sets or lifts a Soul Curse by editing BountyManager.soulCurseExpiry. "claim"
 * opens the claim GUI. Anything else is read as the name of an online target, and the reward
 * insert GUI opens for the sender. Subcommand words are tested before any name lookup, so they are
 * never read as player names. The curse branches work for any permitted sender, including the
 * console, while claim and targeting need a Player. Every branch returns true, so Bukkit never
 * echoes the command's usage text.
 */
package me.welsalin.duckbounty;

import me.welsalin.duckbounty.inventory.BountyClaimGui;
import me.welsalin.duckbounty.inventory.BountyInsertGui;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class BountyCommand implements CommandExecutor {

    /**
     * Passed to both GUIs and used to build the "locked_slot" NamespacedKey, which is namespaced
     * by this plugin, so only markers created under the same plugin match.
     */
    private final DuckBounty plugin;

    public BountyCommand(DuckBounty plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "== CÁCH SỬ DỤNG HỆ THỐNG TRUY NÃ ==");
            sender.sendMessage(ChatColor.GOLD + "/bounty [tên_người_chơi] " + ChatColor.GRAY + "- Đặt tiền thưởng truy nã");
            sender.sendMessage(ChatColor.GOLD + "/bounty claim " + ChatColor.GRAY + "- Nhận lại đồ cược từ lệnh hết hạn");
            // Admin lines are only shown to senders who could run them; the curse branches repeat
            // the permission check because this list is not a gate.
            if (sender.hasPermission("duckbounty.admin")) {
                sender.sendMessage(ChatColor.RED + "/bounty curse [tên_người_chơi] " + ChatColor.GRAY + "- Thử nghiệm vả phạt Soul Curse lên mục tiêu");
                sender.sendMessage(ChatColor.RED + "/bounty uncurse [tên_người_chơi] " + ChatColor.GRAY + "- Giải lời nguyền Soul Curse lập tức");
            }
            return true;
        }

        // Xử lý lệnh Admin kích hoạt Test Soul Curse
        if (args[0].equalsIgnoreCase("curse")) {
            if (!sender.hasPermission("duckbounty.admin")) {
                sender.sendMessage(ChatColor.RED + "Bạn không đủ thẩm quyền tối cao để thực thi lệnh này!");
                return true;
            }
            // args[1] is read below, so a missing name must stop here before the index goes out of
            // range.
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Vui lòng nhập tên người chơi cần vả phạt! (/bounty curse <tên>)");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null || !target.isOnline()) {
                sender.sendMessage(ChatColor.RED + "Người chơi mục tiêu hiện không trực tuyến!");
                return true;
            }
            
            // Ghi thời điểm hết hạn lời nguyền (3 giờ kể từ bây giờ)
            BountyManager.soulCurseExpiry.put(target.getUniqueId(), System.currentTimeMillis() + (3 * 60 * 60 * 1000L));
            // The expiry is now plus 3 × 60 × 60 × 1000 = 10,800,000 ms. put replaces any earlier
            // entry, so cursing a player who is already cursed restarts the three hours instead of
            // adding to them.
            sender.sendMessage(ChatColor.GREEN + "⚡ Đã cưỡng chế thi hành lời nguyền Soul Curse lên đối tượng " + ChatColor.YELLOW + target.getName() + ChatColor.GREEN + " trong 3 giờ!");
            target.sendMessage(ChatColor.RED + "💀 Bạn đã bị Quản trị viên trừng phạt bằng Lời Nguyền Soul Curse! 9 ô hàng cuối kho đồ đã bị phong tỏa.");
            return true;
        }

        // Xử lý lệnh Admin tháo lời nguyền Uncurse
        if (args[0].equalsIgnoreCase("uncurse")) {
            if (!sender.hasPermission("duckbounty.admin")) {
                sender.sendMessage(ChatColor.RED + "Bạn không đủ thẩm quyền tối cao để giải trừ lời nguyền!");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Vui lòng nhập tên người chơi cần giải trừ phạt! (/bounty uncurse <tên>)");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null || !target.isOnline()) {
                sender.sendMessage(ChatColor.RED + "Người chơi mục tiêu hiện không trực tuyến!");
                return true;
            }

            // Only a player present in the map counts as cursed; the entry is removed first, then
            // the marker panes are cleared.
            if (BountyManager.soulCurseExpiry.containsKey(target.getUniqueId())) {
                BountyManager.soulCurseExpiry.remove(target.getUniqueId());
                // Gỡ các ô kính đen đánh dấu khóa ở hàng cuối kho đồ (ô 27-35)
                for (int i = 27; i <= 35; i++) {
                    ItemStack slotItem = target.getInventory().getItem(i);
                    // Slots 27 to 35 are the bottom row of a player inventory's main storage area.
                    // A pane is cleared only when it is black stained glass carrying the boolean
                    // "locked_slot" tag, so ordinary black panes the player owns in that row stay
                    // put.
                    if (slotItem != null && slotItem.getType() == Material.BLACK_STAINED_GLASS_PANE && slotItem.hasItemMeta() && slotItem.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "locked_slot"), PersistentDataType.BOOLEAN)) {
                        target.getInventory().setItem(i, null);
                    }
                }
                sender.sendMessage(ChatColor.GREEN + "✨ Đã giải trừ hoàn toàn lời nguyền Soul Curse cho người chơi " + ChatColor.YELLOW + target.getName());
                target.sendMessage(ChatColor.GREEN + "🎉 Bạn đã được giải trừ phong ấn kho đồ!");
            } else {
                sender.sendMessage(ChatColor.RED + "Người chơi này hiện tại không chịu bất kỳ hình phạt Soul Curse nào!");
            }
            return true;
        }

        // Console and command blocks fall through to the message at the end.
        if (sender instanceof Player player) {
            if (args[0].equalsIgnoreCase("claim")) {
                new BountyClaimGui(plugin, player).open();
                return true;
            }

            // A null or offline result stops here, so the insert GUI only receives a target that
            // is online at this moment.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null || !target.isOnline()) {
                player.sendMessage(ChatColor.RED + "Không tìm thấy người chơi mục tiêu trực tuyến!");
                return true;
            }

            // Rejected before the GUI opens, so the insert GUI is never opened against the
            // sender's own name.
            if (target.equals(player)) {
                player.sendMessage(ChatColor.RED + "Bạn không thể tự truy nã đầu thủ của chính mình!");
                return true;
            }

            // Mở GUI đặt đồ cược
            new BountyInsertGui(plugin, target).open(player);
            return true;
        }

        sender.sendMessage("Các lệnh truy nã và nhận thưởng chỉ dành cho người chơi trong game thực thi.");
        return true;
    }
}
