/*
 * Entry point of the plugin. onEnable builds the BountyManager first, which loads claims and
 * starts the expiry timer. It then writes the default config, registers the listeners and the
 * /bounty executor and tab completer, and prints a console banner. When PlaceholderAPI is enabled,
 * it also registers the status expansion. onDisable moves every still-active bounty's items into
 * creator claims before printing its closing banner.
 */
package me.welsalin.duckbounty;

import me.welsalin.duckbounty.listener.CurseInventoryListener;
import me.welsalin.duckbounty.listener.CurseVitalsListener;
import me.welsalin.duckbounty.listener.HuntDeathListener;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class DuckBounty extends JavaPlugin {

    /**
     * Null until onEnable runs. It is set first, so code reached during enabling already sees it
     * through getInstance.
     */
    private static DuckBounty instance;
    private BountyManager bountyManager;

    @Override
    public void onEnable() {
        instance = this;
        // Created before the listeners and command, which receive this plugin and can reach the
        // manager through getBountyManager, so it is already set when they run.
        bountyManager = new BountyManager(this);
        
        // Copies the bundled config.yml into the data folder only when none exists there, leaving
        // an edited file unchanged.
        saveDefaultConfig();
        
        // Đăng ký Listeners
        getServer().getPluginManager().registerEvents(new HuntDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new CurseVitalsListener(), this);
        getServer().getPluginManager().registerEvents(new CurseInventoryListener(this), this);
        
        // Đăng ký Executor & Tab
        getCommand("bounty").setExecutor(new BountyCommand(this));
        // Both calls rely on "bounty" being declared in plugin.yml, since getCommand returns null
        // for an undeclared command.
        getCommand("bounty").setTabCompleter(new BountyTabCompleter());

        // 🎨 IN CONSOLE KHỞI ĐỘNG MÀU GRADIENT MƯỢT MÀ (MINIMESSAGE API)
        MiniMessage mm = MiniMessage.miniMessage();
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#f857a6:#ff5858><bold>===================================================</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#f857a6:#ff5858><bold>🎯 [DuckBounty] Quái thú Săn Tiền Thưởng đã nổ máy!</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#f857a6:#ff5858><bold>⚙️ Phiên bản: <yellow>1.21.10 (Java 21 Pure)</yellow></bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#f857a6:#ff5858><bold>🔒 Lời nguyền Soul Curse: ⚡ ĐÃ FIX HOÀN TOÀN CÁC LỖI RƠI KÍNH!</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#f857a6:#ff5858><bold>===================================================</bold></gradient>"));

        // Đăng ký trình lắng nghe vùng an toàn (SafeZone)
        getServer().getPluginManager().registerEvents(new DuckSafeZoneListener(this), this);
        
        // Đặt thuộc tính hệ thống file.encoding thành UTF-8
        System.setProperty("file.encoding", "UTF-8");
        getLogger().info("⚙ [DuckBounty] Global font encoding successfully forced to UTF-8!");
        
        getLogger().info("DuckBounty kết hợp SafeZone đã load thành công file cấu hình!");

        // Kích hoạt cầu nối PlaceholderAPI (PAPI) nếu plugin này đang bật
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // The expansion's persist() returns true, so PlaceholderAPI keeps it registered across
            // its own reloads.
            new DuckBountyExpansion(this).register();
            getLogger().info("🚀 Đã nạp thành công bộ hiển thị Gradient Status sang PlaceholderAPI!");
        }
    }

    @Override
    public void onDisable() {
        // Active bounties are held only in memory and are not loaded back on enable, so this step
        // is what keeps their items from being lost at shutdown. It runs before any messages.
        bountyManager.saveActiveBountiesToClaims();
        MiniMessage mm = MiniMessage.miniMessage();
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#434343:#000000><bold>===================================================</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#434343:#000000><bold>💀 [DuckBounty] Đóng kho lưu trữ truy nã dữ liệu...</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#434343:#000000><bold> Trạng thái: ⚪ ĐÃ HOÀN TẤT DỌN DẸP RAM PHẲNG!</bold></gradient>"));
        getServer().getConsoleSender().sendMessage(mm.deserialize("<gradient:#434343:#000000><bold>===================================================</bold></gradient>"));
    }

    public static DuckBounty getInstance() { return instance; }
    public BountyManager getBountyManager() { return bountyManager; }
}
