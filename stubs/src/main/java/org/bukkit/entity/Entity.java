// Stand-in for Paper 1.20.4's org.bukkit.entity.Entity: the members this plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    // A copy: changing it does not move the entity.
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);
}
