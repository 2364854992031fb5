// Stand-in for Paper 1.20.4's org.bukkit.OfflinePlayer: the members this plugin calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    boolean isOnline();

    UUID getUniqueId();

    String getName();

    int getStatistic(Statistic statistic);
}
