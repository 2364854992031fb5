// Stand-in for Paper 1.20.4's org.bukkit.Statistic: the statistic this plugin reads.
package org.bukkit;

public enum Statistic {
    PLAYER_KILLS
}
