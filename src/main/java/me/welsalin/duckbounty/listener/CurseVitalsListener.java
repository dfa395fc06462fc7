package me.welsalin.duckbounty.listener;

import java.util.UUID;

import me.welsalin.duckbounty.BountyManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class CurseVitalsListener implements Listener {

    /**
     * HIGHEST priority runs after lower-priority listeners have set the damage, and
     * ignoreCancelled skips hits already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSoulCurseDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        UUID uuid = player.getUniqueId();

        if (!BountyManager.soulCurseExpiry.containsKey(uuid)) return;
        long expiry = BountyManager.soulCurseExpiry.get(uuid);

        // Expired: left for the inventory lock timer, which removes the glass and the entry
        if (System.currentTimeMillis() > expiry) {
            return;
        }

        // Apply an additional +20% inherent damage added ontop of the existing hit.
        // For example, 100 total becomes 120.
        double originalDamage = event.getDamage();
        double totalDamage = originalDamage * 1.2;
        
        event.setDamage(totalDamage);
    }
}
