/*
 * Checks that the three toggles Bob sets are saved to config.yml and read back when the plugin
 * starts again in the same folder.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TpaConfigFileTest extends StandInServerTest {

    @Test
    void togglesSurviveARestart() throws Exception {
        start("Vault", "PlaceholderAPI");
        run("join Bob", "Bob /tpaauto", "Bob /tpatoggle", "Bob /tpaheretoggle");
        stop();

        start("Vault", "PlaceholderAPI");
        // Auto-accept was saved as on, so one more /tpaauto turns it off.
        run("join Alice", "join Bob", "Bob /tpaauto");
        assertTrue(shown("Bob").contains("chat: TPA \u00bb Auto-accept TPA is now disabled."));

        run("Alice /tpa Bob", "Alice click 15", "Alice /tpahere Bob", "Alice click 15");
        assertTrue(shown("Alice").contains("chat: TPA \u00bb Bob has disabled incoming /tpa requests."));
        assertTrue(shown("Alice").contains("chat: TPA \u00bb Bob has disabled incoming /tpahere requests."));
    }
}
