/*
 * Starts the plugin with Vault and PlaceholderAPI installed, then checks that each of eight
 * commands is bound and answers a player, and that /tpa typed at the console is refused.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class AioTpaPluginTest extends StandInServerTest {

    @Test
    void startsWithEveryCommandBoundAndRefusesTheConsole() throws Exception {
        start("Vault", "PlaceholderAPI");
        run("join Alice");

        for (String command : List.of("tpa", "tpahere", "tpaccept", "tpdeny", "tpcancel", "tpaauto", "tpatoggle", "tpaheretoggle")) {
            int before = shown("Alice").size();
            run("Alice /" + command);
            // Only the lines this command added are checked, counted from the size before it ran.
            List<String> answer = shown("Alice").subList(before, shown("Alice").size());
            assertFalse(answer.isEmpty(), "/" + command + " gave no answer");
            assertFalse(answer.get(0).startsWith("chat: Unknown command"), "/" + command + " is not bound");
        }

        run("console /tpa Alice");
        assertEquals(List.of("chat: Only players can use this command."), this.console.getConsoleSender().getShown());
    }
}
