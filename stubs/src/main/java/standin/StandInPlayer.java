// Stand-in for Paper's server: a player, with the inventory, open window, cursor, drops, damage and deaths the console plays.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    /**
     * Only 36 slots here; Paper's player inventory also holds armour and the off hand, 41 slots in
     * all.
     */
    private final StandInInventory inventory = new StandInInventory(36, null);
    // The top of the player's own view (crafting grid and armour) when no window is open
    private final StandInInventory crafting = new StandInInventory(9, null);
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private boolean op;
    private boolean online;
    private StandInInventory window;
    private ItemStack cursor;
    private Player killer;

    // UUIDs as an offline-mode server makes them
    public StandInPlayer(String name, Location spawn) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), spawn);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    // Ops hold every permission, other players none
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) {
        if (online) Player.super.sendMessage(message);
    }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public StandInInventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemOnCursor() { return cursor; }

    @Override
    public Player getKiller() { return killer; }

    @Override
    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }

    @Override
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public void setOp(boolean op) { this.op = op; }
    public void setOnline(boolean online) { this.online = online; }
    public StandInInventory getWindow() { return window; }
    public Set<String> getMetadataKeys() { return metadata.keySet(); }
    /**
     * No PlayerTeleportEvent is fired here, unlike Paper's teleport.
     */
    public void teleport(Location to) { location = to.clone(); }

    @Override
    public InventoryView openInventory(Inventory opened) {
        closeInventory();
        window = (StandInInventory) opened;
        return () -> opened;
    }

    // Fires InventoryCloseEvent for an open window, then puts the cursor's item back into the inventory
    @Override
    public void closeInventory() {
        Inventory closed = window;
        window = null;
        if (closed != null) StandInServer.callEvent(new InventoryCloseEvent(this, closed));
        if (cursor != null) {
            inventory.addItem(cursor).values().forEach(rest -> getWorld().dropItemNaturally(getLocation(), rest));
            cursor = null;
        }
    }

    // Raw slots: the window's, then slots 9-35, then the hotbar 0-8
    public void click(int rawSlot, boolean shift) {
        StandInInventory top = window != null ? window : crafting;
        boolean inTop = rawSlot < top.getSize();
        Inventory clicked = inTop ? top : inventory;
        int below = rawSlot - top.getSize();
        int slot = inTop ? rawSlot : below < 27 ? below + 9 : below - 27;
        InventoryClickEvent event = new InventoryClickEvent(this, top, clicked, rawSlot, slot, shift);
        StandInServer.callEvent(event);
        if (event.isCancelled()) return;

        ItemStack current = clicked.getItem(slot);
        if (shift) {
            // Into the other inventory's similar stacks, then its empty slots
            if (current != null) clicked.setItem(slot, (inTop ? inventory : top).addItem(current).get(0));
        } else if (cursor != null && cursor.isSimilar(current)) {
            int moved = Math.min(cursor.getAmount(), 64 - current.getAmount());
            current.setAmount(current.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            if (cursor.getAmount() == 0) cursor = null;
        } else {
            clicked.setItem(slot, cursor);
            cursor = current;
        }
    }

    public void drop(int slot) {
        ItemStack stack = inventory.getItem(slot);
        if (stack == null) return;
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, new StandInItem(getLocation(), stack.clone()));
        StandInServer.callEvent(event);
        if (!event.isCancelled()) {
            inventory.setItem(slot, null);
            getWorld().dropItemNaturally(getLocation(), stack);
        }
    }

    // Prints the damage the event ends with, unless it is cancelled
    public void damage(double amount) {
        // No health is lost here, so damage never kills; Paper lowers health by the final damage.
        EntityDamageEvent event = new EntityDamageEvent(this, amount);
        StandInServer.callEvent(event);
        if (!event.isCancelled()) {
            String shown = BigDecimal.valueOf(event.getDamage()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            StandInServer.print("[World] " + name + " took " + shown + " damage");
        }
    }

    // Dies (killed by killedBy, or null), drops what the death event leaves, and respawns at 0, 0
    public void die(Player killedBy) {
        closeInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) drops.add(inventory.getItem(slot).clone());
        }
        killer = killedBy;
        StandInServer.callEvent(new PlayerDeathEvent(this, drops));
        killer = null;
        for (int slot = 0; slot < inventory.getSize(); slot++) inventory.setItem(slot, null);
        drops.forEach(drop -> getWorld().dropItemNaturally(getLocation(), drop));
        teleport(new Location(getWorld(), 0, 0));
        // Respawn follows at once here; on Paper it waits until the client asks to respawn.
        StandInServer.callEvent(new PlayerRespawnEvent(this));
    }
}
