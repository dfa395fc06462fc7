package me.welsalin.duckbounty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.generator.structure.Structure;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.StructureSearchResult;

public class DuckSafeZoneListener implements Listener {

    private final DuckBounty plugin;
    
    // Thread-safe map to track players inside village boundaries
    private final Map<UUID, Boolean> playersInSafeZone = new ConcurrentHashMap<>();

    // Danh sach cac loai lang phat hien duoc trong dimension Overworld
    private final String[] villageTypes = {
        "village_plains",
        "village_desert",
        "village_savanna",
        "village_snowy",
        "village_taiga"
    };

    public DuckSafeZoneListener(DuckBounty plugin) {
        this.plugin = plugin;
        startSafeZoneRadarTask(); // Khoi dong radar phat hien luc nhap/xuat lang asynchronously
    }

    // Helper de render mau Gradient
    private String renderCustomGradient(String text, String startHex, String endHex) {
        if (text == null || text.isEmpty()) return "";
        // Anything that isn't two "#rrggbb" values falls back to plain yellow text.
        if (!startHex.startsWith("#") || !endHex.startsWith("#") || startHex.length() != 7 || endHex.length() != 7) {
            return "§e" + text;
        }
        int len = text.length();
        StringBuilder sb = new StringBuilder();
        int r1 = Integer.parseInt(startHex.substring(1, 3), 16);
        int g1 = Integer.parseInt(startHex.substring(3, 5), 16);
        int b1 = Integer.parseInt(startHex.substring(5, 7), 16);
        int r2 = Integer.parseInt(endHex.substring(1, 3), 16);
        int g2 = Integer.parseInt(endHex.substring(3, 5), 16);
        int b2 = Integer.parseInt(endHex.substring(5, 7), 16);

        for (int i = 0; i < len; i++) {
            // t runs from 0 to 1 across the text. A single character gets t = 1.0, so it uses the
            // end colour. With #ff0000 to #330000 over 3 characters, red goes 255, 153, 51.
            double t = len > 1 ? (double) i / (len - 1) : 1.0;
            int r = (int) (r1 + t * (r2 - r1));
            int g = (int) (g1 + t * (g2 - g1));
            int b = (int) (b1 + t * (b2 - b1));
            // This is the §x hex colour form: §x followed by six §-prefixed hex digits, then §l
            // makes each character bold.
            sb.append("§x")
              .append("§").append(Integer.toHexString((r >> 4) & 0xF))
              .append("§").append(Integer.toHexString(r & 0xF))
              .append("§").append(Integer.toHexString((g >> 4) & 0xF))
              .append("§").append(Integer.toHexString(g & 0xF))
              .append("§").append(Integer.toHexString((b >> 4) & 0xF))
              .append("§").append(Integer.toHexString(b & 0xF))
              .append("§l").append(text.charAt(i));
        }
        return sb.toString();
    }

    // --- Luong (Task) Radar lang chay nen tren Async-Thread de quet vi tri Player ---
    private void startSafeZoneRadarTask() {
        // Runs every 20 ticks, starting after 20 ticks, off the main thread. Only the location
        // snapshot is read here. The structure lookup and the map update are handed to the main
        // thread by runTask, one task per online player per pass.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    UUID uuid = player.getUniqueId();
                    // Clone Location truoc khi chuyen sang Main-Thread
                    Location loc = player.getLocation().clone();

                    // Quay ve Main-Thread de kiem tra Structure Registry (BAT BUOC)
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // The scheduled task can run after the player has quit. Skipping it then
                        // keeps a departed player from being put back into the map after
                        // onPlayerQuit removed them.
                        if (!player.isOnline()) return;

                        // The check uses the cloned location, so it reflects where the player was
                        // when the pass was scheduled, not where they are when this task runs.
                        boolean insideNow = isInsideAnyVillage(loc);
                        boolean wasInside = playersInSafeZone.getOrDefault(uuid, false);

                        // Only the edges send a message: entering stores true, leaving removes the
                        // entry, and staying in or out changes nothing. The map therefore never
                        // holds false.
                        if (insideNow && !wasInside) {
                            // Bước vào ranh giới lang
                            playersInSafeZone.put(uuid, true);
                            player.sendMessage("§a§l§o⚔ You have entered the [Safe Zone] (Village Area)!");
                        } else if (!insideNow && wasInside) {
                            // Bước ra khỏi ranh giới lang
                            playersInSafeZone.remove(uuid);
                            player.sendMessage("§c§l§o🪓 You have left the [Safe Zone]! Watch your back.");
                        }
                    });
                }
            }
        }.runTaskTimerAsynchronously(plugin, 20L, 20L); // Quet moi 1 giay
    }

    // Kiem tra vi tri co nam trong lang hay khong
    private boolean isInsideAnyVillage(Location loc) {
        if (loc.getWorld() == null) return false;

        // Dung toa do 2D (X va Z) de tinh khoang cach 2D
        double playerX = loc.getX();
        double playerZ = loc.getZ();

        // Returns at the first village type whose nearest instance is close enough. Height is
        // ignored. For example, a player at X=60, Z=60 and a village at 0, 0 are sqrt(7200) ≈ 84.9
        // blocks apart, which is inside.
        for (String type : villageTypes) {
            Structure villageStructure = Registry.STRUCTURE.get(NamespacedKey.minecraft(type));
            if (villageStructure == null) continue;

            // Quet phạm vi 100 chunks
            StructureSearchResult searchResult = loc.getWorld().locateNearestStructure(loc, villageStructure, 100, false);
            if (searchResult != null) {
                double villageX = searchResult.getLocation().getX();
                double villageZ = searchResult.getLocation().getZ();

                double deltaX = playerX - villageX;
                double deltaZ = playerZ - villageZ;
                double distance2D = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

                if (distance2D <= 85.0) {
                    return true;
                }
            }
        }
        return false;
    }

    // --- TRIỆT TIÊU KÍNH MÀU KHI RƠI XUỐNG ĐẤT ---

    // 1. Sự kiện Entity chết: xoa kinh mau Soul Curse khoi drops
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDeathClearGlass(EntityDeathEvent event) {
        if (event.getDrops() == null || event.getDrops().isEmpty()) return;
        Iterator<ItemStack> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemStack item = iterator.next();
            // The material test comes first so that item meta is only read for the three glass
            // pane types.
            if (item != null && (
                item.getType() == Material.RED_STAINED_GLASS_PANE || 
                item.getType() == Material.BLACK_STAINED_GLASS_PANE || 
                item.getType() == Material.GRAY_STAINED_GLASS_PANE) && isCurseGlass(item)) {
                iterator.remove();
            }
        }
    }

    // 2. Sự kiện item trong world sinh ra 
    @EventHandler(priority = EventPriority.LOWEST)
    public void onItemSpawnChoke(ItemSpawnEvent event) {
        Item itemEntity = event.getEntity();
        ItemStack item = itemEntity.getItemStack();
        if (item == null) return;

        // Phat hien neu la kinh mau Soul Curse
        if ((item.getType() == Material.RED_STAINED_GLASS_PANE || 
            item.getType() == Material.BLACK_STAINED_GLASS_PANE || 
            item.getType() == Material.GRAY_STAINED_GLASS_PANE) && isCurseGlass(item)) {
            
            // Cancelling the spawn stops curse glass from ever existing as a dropped item,
            // whatever the source.
            event.setCancelled(true);
        }
    }

    // --- Xu ly Chinh: Chet, Bat giu, Trao qua va Rut Soul-Curse ---
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        UUID victimUUID = victim.getUniqueId();
        Player killer = victim.getKiller();

        int diamondAmount = plugin.getConfig().getInt("safezone-reward-amount", 10);
        boolean isVictimWanted = BountyManager.activeBounties.containsKey(victimUUID);

        // [KICH BAN 1] NGUOI BI LENH TRUY NA BI GIET
        if (isVictimWanted) {
            if (killer != null) {
                // Thuong cho nguoi giet
                killer.sendMessage("§a§l🏆 LỆNH TRUY NÃ CHÍNH THỨC HOÀN THÀNH! 🏆");
                killer.sendMessage("§a§l✔ You neutralized the wanted fugitive " + victim.getName() + "!");

                // 1. Thuong truc tiep Diamond Block
                ItemStack safezoneReward = new ItemStack(Material.DIAMOND_BLOCK, diamondAmount);
                HashMap<Integer, ItemStack> leftOver = killer.getInventory().addItem(safezoneReward);
                
                if (!leftOver.isEmpty()) {
                    killer.sendMessage("§e§l⚠ Your inventory is full! Remaining Diamond Blocks dropped on the ground!");
                    Location spawnLoc = killer.getLocation();
                    for (ItemStack item : leftOver.values()) {
                        if (item != null && item.getAmount() > 0) {
                            spawnLoc.getWorld().dropItemNaturally(spawnLoc, item);
                        }
                    }
                } else {
                    killer.sendMessage("§a§l💰 Received " + diamondAmount + "x Diamond Blocks into your inventory!");
                }
                
                // 2. Trao phan thuong trong bounty data (rewards list); bounty cua SYSTEM chi chua phan thuong o buoc 1
                BountyManager.BountyData bountyData = BountyManager.activeBounties.get(victimUUID);
                if (bountyData != null && bountyData.getRewards() != null && !new UUID(0L, 0L).equals(bountyData.getCreatorUUID())) {
                    for (ItemStack rewardItem : bountyData.getRewards()) {
                        if (rewardItem != null && rewardItem.getAmount() > 0) {
                            // The reward is cloned so the stored list is never handed to the
                            // inventory. Anything that doesn't fit is dropped at the killer.
                            HashMap<Integer, ItemStack> dropLeft = killer.getInventory().addItem(rewardItem.clone());
                            if (!dropLeft.isEmpty()) {
                                for (ItemStack dropItem : dropLeft.values()) {
                                    killer.getWorld().dropItemNaturally(killer.getLocation(), dropItem);
                                }
                            }
                        }
                    }
                }
            }

            // Cap nhat Soul-Curse cho nguoi bi giet
            BountyManager.activeBounties.remove(victimUUID); // Xoa muc tieu truy na

            // Rut ngan thoi gian Soul-Curse theo config (mac dinh 3 gio)
            long reduceHours = plugin.getConfig().getLong("safezone-reduced-hours", 3L);
            // Worked value: the default 3 hours gives 10,800,000 ms. This replaces any existing
            // expiry rather than shortening it, so the curse can end later than before.
            long reduceDurationMs = reduceHours * 60L * 60L * 1000L;
            long newExpiry = System.currentTimeMillis() + reduceDurationMs;
            
            // Ghi đè BountyManager.soulCurseExpiry
            BountyManager.soulCurseExpiry.put(victimUUID, newExpiry);
            victim.sendMessage("§c§l✦ You have repented! The bounty has ended, your Soul Curse duration is reduced to " + reduceHours + " hours for rehabilitation.");
            // Returning here means killing a wanted player inside a village never makes the killer
            // wanted.
            return;
        }

        // [KICH BAN 2] NGUOI THUONG BI GIET TRONG LANG
        if (killer == null) return;

        if (isInsideAnyVillage(victim.getLocation())) {
            long bountyHours = plugin.getConfig().getLong("safezone-bounty-hours", 72L);

            // Thong bao toan server
            String prefix = renderCustomGradient("[✹ LAW SYSTEM]", "#ff0000", "#330000") + " §r";
            String alertMessage = prefix + "§cPlayer §e" + killer.getName() + " §cslaughtered §4" + victim.getName() + " §cinside the §a[Safe Zone Village]!";
            String bountyNotice = prefix + "§6A §cNATIONWIDE WANTED ORDER OF " + bountyHours + " HOURS §6has been issued with §e" + diamondAmount + "x Diamond Blocks §6bounty on his head!";

            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage("");
                p.sendMessage(alertMessage);
                p.sendMessage(bountyNotice);
                p.sendMessage("");
            }

            // UUID cua SYSTEM dung lam nguoi tao bounty nay
            UUID systemCreator = UUID.fromString("00000000-0000-0000-0000-000000000000");
            List<ItemStack> rewards = new ArrayList<>();
            rewards.add(new ItemStack(Material.DIAMOND_BLOCK, diamondAmount));

            // Luu truc tiep vao BountyManager
            long durationMs = bountyHours * 60L * 60L * 1000L;
            BountyManager.BountyData newBounty = new BountyManager.BountyData(systemCreator, killer.getUniqueId(), rewards, durationMs);
            // Overwrites any bounty already held by the killer and restarts its duration. The
            // default 72 hours gives 259,200,000 ms.
            BountyManager.activeBounties.put(killer.getUniqueId(), newBounty);
            BountyManager.soulCurseExpiry.put(killer.getUniqueId(), System.currentTimeMillis() + durationMs);

            // Khoa hang o 27-35 cua nguoi giet bang Kính Đỏ
            plugin.getLogger().info("[SafeZone] Applied bounty of " + bountyHours + " hours for player: " + killer.getName());
            applySoulCurseLock(killer);
        }
    }

    // Khoa o 27-35 bang kinh Soul Curse, do cu trong cac o nay roi ra dat
    public void applySoulCurseLock(Player player) {
        ItemStack curseGlass = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta meta = curseGlass.getItemMeta();
        // Without meta the pane carries no locked_slot tag. isCurseGlass would then return false
        // for it, and the drop filters would let it through.
        if (meta != null) {
            meta.setDisplayName("§c§l☠ Soul Curse (Khóa Kho Đồ) ☠");
            meta.setLore(Arrays.asList(
                "§7Ô đồ này đã bị phong ấn bởi pháp luật!",
                "§7Nhận thêm 20% sát thương gánh chịu."
            ));
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "locked_slot"), PersistentDataType.BOOLEAN, true);
            curseGlass.setItemMeta(meta);
        }

        // Each of the nine slots 27 to 35 is overwritten, so their old contents are dropped at the
        // player first.
        for (int slot = 27; slot <= 35; slot++) {
            ItemStack currentItem = player.getInventory().getItem(slot);
            // Items already matching the curse glass are not dropped, so locking a player twice
            // leaves their row unchanged.
            if (currentItem != null && currentItem.getType() != Material.AIR && !currentItem.isSimilar(curseGlass)) {
                player.getWorld().dropItemNaturally(player.getLocation(), currentItem);
            }
            player.getInventory().setItem(slot, curseGlass);
        }
    }

    // Kinh khoa Soul Curse mang danh dau locked_slot; kinh thuong thi khong
    private boolean isCurseGlass(ItemStack item) {
        // Only the presence of the key is checked, not its stored value.
        return item.hasItemMeta() && item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "locked_slot"), PersistentDataType.BOOLEAN);
    }

    // --- Thoat game thi xoa sach tu map tranh leak ---
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // A player who rejoins starts as outside, so they get the entry message again on the next
        // pass.
        playersInSafeZone.remove(event.getPlayer().getUniqueId());
    }
}
