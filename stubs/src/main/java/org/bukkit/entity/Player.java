// Stand-in for Paper 1.20.4's org.bukkit.entity.Player: the members this plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    @Override
    String getName();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
