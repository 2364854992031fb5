package com.fenvonix.aiotpa.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

public final class ColorUtil {
    private static final MiniMessage MINI = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private ColorUtil() {}

    // Picks legacy section codes, legacy ampersand codes or MiniMessage based on the input, without italics.
    public static Component mm(String input) {
        // Null input yields an empty component rather than throwing.
        String s = input == null ? "" : input;
        if (s.indexOf('§') >= 0) {
            // Section codes take priority over every other format.
            return LEGACY.deserialize(s).decoration(TextDecoration.ITALIC, false);
        }
        // Ampersand codes are used only when no MiniMessage tag appears; mixed input like
        // "&a<red>" goes to MiniMessage, while a plain "<player>" stays text.
        if (s.indexOf('&') >= 0 && MINI.stripTags(s).equals(s)) {
            return LEGACY.deserialize(ChatColor.translateAlternateColorCodes('&', s)).decoration(TextDecoration.ITALIC, false);
        }
        try {
            return MINI.deserialize(s).decoration(TextDecoration.ITALIC, false);
        } catch (Exception ignored) {
            return LEGACY.deserialize(ChatColor.translateAlternateColorCodes('&', s)).decoration(TextDecoration.ITALIC, false);
        }
    }
}
