/*
 * Checks the sound played on /tpaauto: the default spec plays to the player, while none or an
 * unknown sound name plays nothing yet keeps the chat line.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SoundUtilTest extends StandInServerTest {

    @Test
    void defaultSpecPlaysToThePlayer() throws Exception {
        start();
        run("join Alice", "Alice /tpaauto");

        assertEquals(List.of("chat: TPA \u00bb Auto-accept TPA is now enabled.", "sound: UI_BUTTON_CLICK 0.8 1.4"), shown("Alice"));
    }

    @Test
    void noneAndUnparsableSpecsPlayNothing() throws Exception {
        writeConfig("sounds:\n  autoaccept-enabled: none\n  autoaccept-disabled: NOT_A_SOUND,1,1\n");
        start();
        run("join Alice", "Alice /tpaauto", "Alice /tpaauto");

        assertEquals(List.of("chat: TPA \u00bb Auto-accept TPA is now enabled.", "chat: TPA \u00bb Auto-accept TPA is now disabled."), shown("Alice"));
    }
}
