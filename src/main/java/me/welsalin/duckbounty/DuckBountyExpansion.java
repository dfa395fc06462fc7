package me.welsalin.duckbounty;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Bộ hiển thị Trạng thái người chơi bằng văn bản Gradient cho PlaceholderAPI
 */
public class DuckBountyExpansion extends PlaceholderExpansion {

    private final DuckBounty plugin;

    public DuckBountyExpansion(DuckBounty plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getAuthor() {
        return "PluginAuthor";
    }

    @Override
    public @NotNull String getIdentifier() {
        return "duckbounty"; // Kích hoạt biến bằng văn bản %duckbounty_status%
    }

    @Override
    public @NotNull String getVersion() {
        return "1.5";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    /**
     * Kỹ thuật vẽ Gradient cao cấp sang mã màu Minecraft "§x" truyền tải ổn định
     */
    private String renderStaticGradient(String text, String startHex, String endHex) {
        if (text == null || text.isEmpty()) return "";
        // Both colours must be exactly "#RRGGBB", otherwise the text is returned plain in aqua.
        // Non-hex digits after the '#' still reach parseInt and throw NumberFormatException.
        if (!startHex.startsWith("#") || !endHex.startsWith("#") || startHex.length() != 7 || endHex.length() != 7) {
            return "§b" + text; // Fallback phẳng trơn nếu sai cú pháp mã màu
        }

        int len = text.length();
        StringBuilder sb = new StringBuilder();
        
        // Phân rã thành phần màu sắc RGB Decimal
        int r1 = Integer.parseInt(startHex.substring(1, 3), 16);
        int g1 = Integer.parseInt(startHex.substring(3, 5), 16);
        int b1 = Integer.parseInt(startHex.substring(5, 7), 16);
        
        int r2 = Integer.parseInt(endHex.substring(1, 3), 16);
        int g2 = Integer.parseInt(endHex.substring(3, 5), 16);
        int b2 = Integer.parseInt(endHex.substring(5, 7), 16);

        for (int i = 0; i < len; i++) {
            // t runs from 0 at the first character to 1 at the last, and a single character takes
            // the end colour. For "[WANTED]" (8 chars), i = 1 gives green (int)(106 / 7) = 15, and
            // i = 7 gives exactly #ff6a00.
            double t = len > 1 ? (double) i / (len - 1) : 1.0;
            int r = (int) (r1 + t * (r2 - r1));
            int g = (int) (g1 + t * (g2 - g1));
            int b = (int) (b1 + t * (b2 - b1));
            
            // Each character becomes §x, six §-prefixed hex digits and §l, then the character
            // itself. That makes 17 output chars per visible char, so "[CITIZEN]" yields 153.
            sb.append("§x")
              .append("§").append(Integer.toHexString((r >> 4) & 0xF))
              .append("§").append(Integer.toHexString(r & 0xF))
              .append("§").append(Integer.toHexString((g >> 4) & 0xF))
              .append("§").append(Integer.toHexString(g & 0xF))
              .append("§").append(Integer.toHexString((b >> 4) & 0xF))
              .append("§").append(Integer.toHexString(b & 0xF))
              .append("§l").append(text.charAt(i)); // In đậm chữ cho hào hoa
        }
        return sb.toString();
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) return "";

        // Only "status" is handled. Any other parameter returns null, which PlaceholderAPI treats
        // as an unknown placeholder.
        if (params.equalsIgnoreCase("status")) {
            UUID uuid = player.getUniqueId();

            // 🩸 CƠ CHẾ 1: [WANTED] - Đang bị truy nã
            // Dải màu Đỏ sang Cam (#ff0000 đến #ff6a00)
            if (BountyManager.activeBounties.containsKey(uuid)) {
                // An active bounty outranks a curse, so a player who is both wanted and cursed
                // shows [WANTED].
                return renderStaticGradient("[WANTED]", "#ff0000", "#ff6a00") + " ";
            }

            // 🔒 CƠ CHẾ 2: [REHAB] - Trạng thái Lời Nguyền Soul Curse
            // Dải màu Xám hoàng hôn huyền bí (#434343 đến #979797)
            if (BountyManager.soulCurseExpiry.containsKey(uuid)) {
                // Presence in the curse map is enough here; the stored expiry time is not compared
                // with the clock.
                return renderStaticGradient("[REHAB]", "#434343", "#979797") + " ";
            }

            // 🌊 CƠ CHẾ 3: [CITIZEN] - Trạng thái Bình Thường
            // Dải màu Xanh Dương rịn nhạt cao cấp (#00c6ff đến #0072ff)
            return renderStaticGradient("[CITIZEN]", "#00c6ff", "#0072ff") + " ";
        }

        return null;
    }
}
