/*
 * Checks that a menu title written with ampersand codes, section-sign codes or MiniMessage tags
 * shows as the same plain text, with %target% filled in.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ColorUtilTest extends StandInServerTest {

    @Test
    void ampersandSectionAndMiniMessageTitlesShowPlainText() throws Exception {
        for (String title : List.of("'&6&lTo &f%target%'", "'\u00a76\u00a7lTo \u00a7f%target%'", "'<gold><bold>To</bold> <white>%target%'")) {
            writeConfig("gui:\n  title: " + title + "\n");
            start();
            run("join Alice", "join Bob", "Alice /tpa Bob");
            assertTrue(shown("Alice").get(0).startsWith("menu opened: To Bob, 27 slots;"), title + " gave " + shown("Alice").get(0));
            // Each title needs its own start so the newly written config is the one loaded.
            stop();
        }
    }
}
