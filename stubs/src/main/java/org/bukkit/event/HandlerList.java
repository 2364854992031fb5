// Stand-in for Paper 1.20.4's org.bukkit.event.HandlerList: only unregisterAll, handed on to the server's plugin manager.
package org.bukkit.event;

import org.bukkit.Bukkit;

import com.fenvonix.standin.StandInServer;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        ((StandInServer) Bukkit.getServer()).unregisterAll(listener);
    }
}
