// Stand-in for Paper's API: the § colour codes the plugin writes into its messages.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7'), GREEN('a'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "§" + code; }

    // Takes out every § with the character after it
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("§.?", "");
    }
}
