package me.welsalin.duckbounty.listener;

import me.welsalin.duckbounty.BountyManager;
import me.welsalin.duckbounty.DuckBounty;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class HuntDeathListener implements Listener {

    private final DuckBounty plugin;

    public HuntDeathListener(DuckBounty plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority sets the flag first, so handlers at higher priorities for the same death can
     * read it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onBountyHunterKill(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Deaths with no player killer are never tagged.
        if (killer == null) return;

        // If the victim is a Bounty Hunt target
        if (BountyManager.activeBounties.containsKey(victim.getUniqueId())) {
            // Tag the victim with a metadata flag so later listeners can recognise a bounty kill
            victim.setMetadata("is_bounty_target", new FixedMetadataValue(plugin, true));
        }
    }
}
