/*
 * Builds the tab-completion list for a command. For the first argument it offers "claim", adds
 * "curse" and "uncurse" when the sender has duckbounty.admin, and adds every online player's name.
 * For the second argument it offers online names only to admins whose first argument is curse or
 * uncurse. Any other position gives an empty list.
 */
package me.welsalin.duckbounty;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BountyTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        boolean admin = sender.hasPermission("duckbounty.admin");
        List<String> options = new ArrayList<>();

        if (args.length == 1) {
            options.add("claim");
            if (admin) {
                options.add("curse");
                options.add("uncurse");
            }
            addOnlineNames(options);
        } else if (args.length == 2 && admin && (args[0].equalsIgnoreCase("curse") || args[0].equalsIgnoreCase("uncurse"))) {
            addOnlineNames(options);
        }

        // Chỉ giữ gợi ý bắt đầu bằng phần đã gõ (không phân biệt hoa thường)
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        // With the last argument "Cu", typed is "cu": "curse" stays, while "claim" and "uncurse"
        // go. An empty last argument keeps every option.
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }

    private void addOnlineNames(List<String> options) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            options.add(player.getName());
        }
    }
}
