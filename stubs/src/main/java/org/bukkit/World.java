// Stand-in for Paper 1.20.4's org.bukkit.World: the members this plugin calls.
package org.bukkit;

public interface World {
    String getName();

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
