// Stand-in for Paper's API: the item types the plugin names, and a few ordinary items to stake.
package org.bukkit;

public enum Material {
    AIR, DIAMOND, DIAMOND_BLOCK, NETHERITE_INGOT, LIME_CONCRETE,
    RED_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, CYAN_STAINED_GLASS_PANE,
    GOLD_INGOT, EMERALD, IRON_SWORD, DIRT
}
