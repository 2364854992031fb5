// Stand-in host: the one world; particles spawned in it are printed as a line.
package com.fenvonix.standin;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class StandInWorld implements World {
    @Override
    public String getName() {
        return "world";
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // Offset and extra arguments are not used here.
        System.out.println("[" + getName() + "] particles: " + particle + " x" + count + " at " + StandInServer.where(location));
    }
}
