package com.fenvonix.aiotpa.util;

import java.util.Locale;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class SoundUtil {

    private SoundUtil() {}

    // Plays a "NAME,volume,pitch" spec at the player's own location; "none", blank or a spec that does not parse plays nothing.
    public static void playFromSpec(Player player, String spec) {
        if (player == null || spec == null || spec.isBlank() || spec.trim().equalsIgnoreCase("none")) {
            return;
        }
        // "UI_BUTTON_CLICK,0.8,1.4" gives volume 0.8 and pitch 1.4; parts past the third are
        // ignored, and fewer than three throw into the catch.
        String[] parts = spec.split(",");
        try {
            // The root locale keeps uppercasing the same on every system.
            Sound sound = Sound.valueOf(parts[0].trim().toUpperCase(Locale.ROOT));
            float volume = Float.parseFloat(parts[1].trim());
            float pitch = Float.parseFloat(parts[2].trim());
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (Exception ignored) {
        }
    }
}
