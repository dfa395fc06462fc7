/*
 * Tracks active bounties and Soul Curse expiries in static maps keyed by player UUID. Item claims
 * owed to bounty creators are persisted in claims.yml under each creator's UUID string.
 * Construction loads that file, then starts a repeating asynchronous check that moves each expired
 * bounty's rewards into its creator's claim list. On shutdown, saveActiveBountiesToClaims does the
 * same for all remaining bounties. Every write method is synchronized on the instance and saves
 * the whole file after changing the in-memory configuration.
 */
package me.welsalin.duckbounty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class BountyManager {

    /**
     * Keyed by target UUID, so a target has at most one active bounty, and a second put for the
     * same target replaces the first. Concurrent because the asynchronous timer changes it while
     * server-thread code reads it.
     */
    public static final Map<UUID, BountyData> activeBounties = new ConcurrentHashMap<>();
    // Thời điểm hết hạn án phạt Soul Curse theo UUID người chơi
    public static final Map<UUID, Long> soulCurseExpiry = new ConcurrentHashMap<>();
    private final DuckBounty plugin;

    private File claimsFile;
    private FileConfiguration claimsConfig;

    public BountyManager(DuckBounty plugin) {
        this.plugin = plugin;
        setupClaimsStorage();
        startExpiryTask();
    }

    private void setupClaimsStorage() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        claimsFile = new File(plugin.getDataFolder(), "claims.yml");
        if (!claimsFile.exists()) {
            try {
                claimsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        claimsConfig = YamlConfiguration.loadConfiguration(claimsFile);
    }

    private void startExpiryTask() {
        // A delay of 1200 ticks is 60 s and a period of 6000 ticks is 5 min at 20 ticks per
        // second. A bounty is therefore returned anywhere from just after to about 5 minutes after
        // its expiration time.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            long now = System.currentTimeMillis();
            
            // Removing entries during this loop is allowed because ConcurrentHashMap iterators are
            // weakly consistent and never throw ConcurrentModificationException.
            for (BountyData bounty : activeBounties.values()) {
                if (now > bounty.getExpirationTime()) {
                    UUID target = bounty.getTargetUUID();
                    // The bounty leaves the active map before its items are written, so the target
                    // stops counting as wanted even if the save fails.
                    activeBounties.remove(target);
                    saveExpiredBountyToClaim(bounty);
                    Bukkit.broadcastMessage(ChatColor.YELLOW + "[DuckBounty] Lệnh truy nã " + 
                        Bukkit.getOfflinePlayer(target).getName() + 
                        " đã hết hạn! Đồ đặt cược đã được hoàn trả về kho claim.");
                }
            }
        }, 1200L, 6000L);
    }

    @SuppressWarnings("unchecked")
    private synchronized void saveExpiredBountyToClaim(BountyData bounty) {
        String path = bounty.getCreatorUUID().toString();
        // A creator with no stored claims starts from a fresh list; otherwise rewards are
        // appended, so expired bounties accumulate. For example, two stored items plus a
        // three-item bounty leave five entries.
        List<ItemStack> currentClaims = (List<ItemStack>) claimsConfig.getList(path, new ArrayList<>());
        
        for (ItemStack item : bounty.getRewards()) {
            // Null reward slots are skipped and the rest are cloned before being stored.
            if (item != null) {
                currentClaims.add(item.clone());
            }
        }
        
        claimsConfig.set(path, currentClaims);
        try {
            claimsConfig.save(claimsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Khi tắt plugin: trả đồ cược của các lệnh truy nã còn hiệu lực về kho claim của người tạo
    public void saveActiveBountiesToClaims() {
        for (BountyData bounty : activeBounties.values()) {
            activeBounties.remove(bounty.getTargetUUID());
            saveExpiredBountyToClaim(bounty);
        }
    }

    @SuppressWarnings("unchecked")
    public List<ItemStack> getPlayerClaims(UUID playerUUID) {
        return (List<ItemStack>) claimsConfig.getList(playerUUID.toString(), new ArrayList<>());
    }

    public synchronized void clearPlayerClaims(UUID playerUUID) {
        claimsConfig.set(playerUUID.toString(), null);
        try {
            claimsConfig.save(claimsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void updatePlayerClaimsInConfig(UUID playerUUID, List<ItemStack> items) {
        String path = playerUUID.toString();
        
        // Null and empty both remove the key, so the file never keeps an empty list for a player.
        if (items == null || items.isEmpty()) {
            claimsConfig.set(path, null);
        } else {
            claimsConfig.set(path, items);
        }
        
        try {
            claimsConfig.save(claimsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class BountyData {
        private final UUID creatorUUID;
        private final UUID targetUUID;
        private final List<ItemStack> rewards;
        private final long expirationTime;

        public BountyData(UUID creatorUUID, UUID targetUUID, List<ItemStack> rewards, long durationMs) {
            this.creatorUUID = creatorUUID;
            this.targetUUID = targetUUID;
            this.rewards = rewards;
            // Expiry is fixed at construction: a durationMs of 3,600,000 makes the bounty expire
            // one hour after the object is created.
            this.expirationTime = System.currentTimeMillis() + durationMs;
        }

        public UUID getCreatorUUID() { return creatorUUID; }
        public UUID getTargetUUID() { return targetUUID; }
        public List<ItemStack> getRewards() { return rewards; }
        public long getExpirationTime() { return expirationTime; }
    }

    public static boolean isPlayerWanted(UUID playerUUID) {
        // The guard is needed because ConcurrentHashMap.containsKey throws NullPointerException on
        // a null key.
        if (playerUUID == null) return false;
        return activeBounties.containsKey(playerUUID);
    }
}
