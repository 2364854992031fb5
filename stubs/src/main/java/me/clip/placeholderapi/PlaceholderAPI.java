// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI: replaces the %tokens% set for a stand-in player.
package me.clip.placeholderapi;

import java.util.Map;

import org.bukkit.entity.Player;

import com.fenvonix.standin.StandInPlayer;

public final class PlaceholderAPI {
    private PlaceholderAPI() {}

    // Tokens with no value set stay as they are, as they do for a placeholder with no expansion.
    public static String setPlaceholders(Player player, String text) {
        String out = text;
        // Other players get the text back unchanged here.
        if (player instanceof StandInPlayer standIn) {
            for (Map.Entry<String, String> entry : standIn.getPlaceholders().entrySet()) {
                out = out.replace(entry.getKey(), entry.getValue());
            }
        }
        return out;
    }
}
