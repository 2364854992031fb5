// Stand-in for Paper 1.20.4's org.bukkit.Particle: the particles this plugin spawns.
package org.bukkit;

public enum Particle {
    PORTAL,
    END_ROD
}
