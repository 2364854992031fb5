// Stand-in for Paper 1.20.4's org.bukkit.Material: the materials this plugin names.
package org.bukkit;

public enum Material {
    AIR,
    PLAYER_HEAD,
    GRAY_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE,
    RED_CONCRETE,
    GREEN_CONCRETE
}
