// Stand-in for Paper 1.20.4's org.bukkit.Sound: the sounds this plugin's defaults name.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK,
    BLOCK_NOTE_BLOCK_BASS,
    BLOCK_NOTE_BLOCK_HAT,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_ENDERMAN_TELEPORT
}
