/*
 * Checks /tpa and /tpahere arguments: usage for a wrong count, refusal of an unknown or own name,
 * and completion of online names.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TpaCommandTest extends StandInServerTest {

    @Test
    void wrongArgumentsUnknownNamesAndSelfAreRefused() throws Exception {
        start();
        // Bo is refused, so a name must match whole, not as a prefix of Bob.
        run("join Alice", "join Bob", "Alice /tpa", "Alice /tpahere Bob Bob", "Alice /tpa Bo", "Alice /tpa Alice");

        assertEquals(List.of(
                "chat: TPA \u00bb Usage: /tpa <player>",
                "chat: TPA \u00bb Usage: /tpahere <player>",
                "chat: TPA \u00bb That player is not online.",
                "chat: TPA \u00bb You cannot send a request to yourself."), shown("Alice"));
    }

    @Test
    void tpaAndTpahereCompleteOnlineNamesAtTheFirstArgument() throws Exception {
        start();
        run("join Alice", "join Bob", "Alice tab /tpa", "Alice tab /tpahere B", "Alice tab /tpa Bob x", "Alice tab /tpaccept");

        // The typed B does not narrow the list; a second argument and /tpaccept complete to
        // nothing.
        assertEquals(List.of("tab: Alice, Bob", "tab: Alice, Bob", "tab: ", "tab: "), shown("Alice"));
    }
}
