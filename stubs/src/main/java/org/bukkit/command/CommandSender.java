// Stand-in for Paper 1.20.4's org.bukkit.command.CommandSender: an Adventure audience with a name.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();
}
