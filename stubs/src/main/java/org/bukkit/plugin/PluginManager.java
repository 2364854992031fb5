// Stand-in for Paper 1.20.4's org.bukkit.plugin.PluginManager: the members this plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);
}
