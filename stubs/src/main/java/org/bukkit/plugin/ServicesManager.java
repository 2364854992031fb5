// Stand-in for Paper 1.20.4's org.bukkit.plugin.ServicesManager: looking up a registered service.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
