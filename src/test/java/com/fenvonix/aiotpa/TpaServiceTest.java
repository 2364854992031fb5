package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TpaServiceTest extends StandInServerTest {
    /**
     * A one-second delay is 20 ticks, so a wait of 1.5 seconds, 30 ticks, always passes it; no
     * cooldown lets a test send again at once.
     */
    static final String QUICK = "settings:\n  teleport-delay-seconds: 1\n  cooldown-seconds: 0\n";

    @Test
    void tpaIsSentAcceptedAndCarriedOut() throws Exception {
        writeConfig(QUICK);
        start("Vault", "PlaceholderAPI");
        // Bob's stats are never set, so Alice's menu shows his kills as 0, his balance as 0.00
        // dollars and his coins as N/A, while Alice's set values show in Bob's menu.
        run("join Alice", "join Bob 10 64 10", "Alice kills 3", "Alice balance 1234.5", "Alice placeholder %playerpoints_points% 42", "Alice /tpa Bob");
        assertShown("Alice", "menu opened: TPA Request, 27 slots; 11 RED_CONCRETE \"Cancel\" [Close this menu. | Click to cancel]; "
                + "13 PLAYER_HEAD of Bob \"Bob\" [You are requesting to teleport to this player. | Kills: 0 | Balance: 0.00 dollars | Coins: N/A]; "
                + "15 GREEN_CONCRETE \"Send TPA\" [Request teleport to Bob | Click to send]");

        // Clicking 15 sends the request; /tpaccept only opens Bob's confirm menu, it does not
        // teleport yet.
        run("Alice click 15", "Bob /tpaccept");
        assertShown("Bob", "chat: TPA \u00bb Alice wants to teleport to you.", "title: TPA Request / From Alice",
                "chat: TPA \u00bb [Accept] | [Cancel] [click: /tpaccept] [click: /tpcancel]",
                "menu opened: TPA Confirm, 27 slots; 11 RED_CONCRETE \"Cancel\" [Close this menu. | Click to cancel]; "
                + "13 PLAYER_HEAD of Alice \"Alice\" [This player wants to teleport to you. | Kills: 3 | Balance: 1,234.50 dollars | Coins: 42]; "
                + "15 GREEN_CONCRETE \"Confirm\" [Accept this teleport request. | Click to confirm]");

        // Confirming starts the one-second countdown, and Alice then lands on Bob's spot.
        run("Bob click 15", "wait 1.5");
        assertShown("Alice", "teleported to 10 64 10");
        assertShown("Bob", "chat: TPA \u00bb You accepted Alice's teleport request.");
    }

    @Test
    void tpahereBringsTheTargetToTheRequester() throws Exception {
        writeConfig(QUICK);
        start();
        // Alice joins with no coordinates, so she stands at 0 64 0, where Bob must end up.
        run("join Alice", "join Bob 10 64 10", "Alice /tpahere Bob", "Alice click 15", "Bob /tpaccept", "Bob click 15", "wait 1.5");

        assertShown("Bob", "chat: TPA \u00bb Alice wants you to teleport to them.", "teleported to 0 64 0");
        assertShown("Alice", "chat: TPA \u00bb Bob accepted your TPAHere request.");
        // The requester stays put; only the target is moved.
        assertFalse(shown("Alice").contains("teleported to 10 64 10"));
    }

    @Test
    void tpdenyAndTpcancelDropTheRequestAndTellBoth() throws Exception {
        writeConfig(QUICK);
        start();
        // /tpdeny and /tpcancel from Bob each drop the request with the same two messages, so each
        // is counted twice, and the last /tpaccept finds nothing.
        run("join Alice", "join Bob", "Alice /tpa Bob", "Alice click 15", "Bob /tpdeny", "Alice /tpa Bob", "Alice click 15", "Bob /tpcancel", "Bob /tpaccept");

        assertEquals(2, Collections.frequency(shown("Alice"), "chat: TPA \u00bb Teleport request denied by Bob."));
        assertEquals(2, Collections.frequency(shown("Bob"), "chat: TPA \u00bb Teleport request denied."));
        assertShown("Bob", "chat: TPA \u00bb No pending teleport request to accept.");
    }

    @Test
    void autoAcceptOpensTheAcceptMenuAtOnce() throws Exception {
        start();
        // Bob turns auto-accept on before Alice sends, so her click on 15 opens his accept menu
        // without any /tpaccept.
        run("join Alice", "join Bob", "Bob /tpaauto", "Alice /tpa Bob", "Alice click 15");

        assertShown("Alice", "chat: TPA \u00bb Bob has auto-accept enabled.");
        assertShown("Bob", "chat: TPA \u00bb Auto-accept is enabled. Incoming request accepted automatically.");
        assertTrue(shown("Bob").get(shown("Bob").size() - 1).startsWith("menu opened: TPA Confirm"));
        assertFalse(shown("Bob").contains("chat: TPA \u00bb Teleport request received."));
    }

    @Test
    void eachToggleBlocksOnlyItsOwnRequestType() throws Exception {
        writeConfig(QUICK);
        start();
        // Only /tpa is off for Bob, so Alice's /tpahere still goes through.
        run("join Alice", "join Bob", "Bob /tpatoggle", "Alice /tpa Bob", "Alice click 15", "Alice /tpahere Bob", "Alice click 15");
        assertShown("Alice", "chat: TPA \u00bb Bob has disabled incoming /tpa requests.", "chat: TPA \u00bb TPAHere request sent to Bob.");

        // /tpatoggle turns /tpa back on and /tpaheretoggle turns /tpahere off, so the refused type
        // swaps.
        run("Bob /tpatoggle", "Bob /tpaheretoggle", "Alice /tpahere Bob", "Alice click 15", "Alice /tpa Bob", "Alice click 15");
        assertShown("Alice", "chat: TPA \u00bb Bob has disabled incoming /tpahere requests.", "chat: TPA \u00bb TPA request sent to Bob.");
    }

    @Test
    void cooldownAndExpiry() throws Exception {
        // Requests expire after 0 seconds while the cooldown keeps its default, which the message
        // gives as 10s.
        writeConfig("settings:\n  request-expire-seconds: 0\n");
        start();
        // The second send falls inside the cooldown, and after 0.05 seconds the first request has
        // already expired.
        run("join Alice", "join Bob", "Alice /tpa Bob", "Alice click 15", "Alice /tpa Bob", "Alice click 15", "wait 0.05", "Bob /tpaccept");

        assertShown("Alice", "chat: TPA \u00bb You must wait 10s before sending another request.");
        assertShown("Bob", "chat: TPA \u00bb No pending teleport request to accept.");
    }

    @Test
    void confirmFindsARequestReplacedOrDroppedByAQuit() throws Exception {
        start();
        // Carol's request replaces Alice's while Bob's menu for Alice is still open, so his
        // confirm click finds that request gone.
        run("join Alice", "join Bob", "join Carol", "Alice /tpa Bob", "Alice click 15", "Bob /tpaccept", "Carol /tpa Bob", "Carol click 15", "Bob click 15");
        assertShown("Bob", "chat: TPA \u00bb This request is no longer available.");

        // Carol's request goes with her, and so does her cooldown; Bob's request goes with Bob.
        run("Bob /tpaccept", "Carol quit", "Bob click 15");
        // Carol's quit dropped the request Bob's menu was opened for.
        assertShown("Bob", "chat: TPA \u00bb No pending teleport request to accept.");
        run("join Carol", "Carol /tpa Bob", "Carol click 15", "Bob quit", "join Bob", "Bob /tpaccept");
        assertShown("Carol", "chat: TPA \u00bb TPA request sent to Bob.");
        assertEquals(List.of("chat: TPA \u00bb No pending teleport request to accept."), shown("Bob"));
    }

    @Test
    void movingToAnotherBlockCancelsTheCountdown() throws Exception {
        writeConfig(QUICK);
        start();
        // 0.5 64 0.9 lies in the same block as 0 64 0, so the teleport still goes ahead.
        run("join Alice", "join Bob 10 64 10", "Alice /tpa Bob", "Alice click 15", "Bob /tpaccept", "Bob click 15", "Alice move 0.5 64 0.9", "wait 1.5");
        assertShown("Alice", "teleported to 10 64 10");

        // 12 64 10 is another block, so this countdown stops and only the first teleport is ever
        // shown.
        run("Alice /tpa Bob", "Alice click 15", "Bob /tpaccept", "Bob click 15", "Alice move 12 64 10", "wait 1.5");
        assertShown("Alice", "chat: TPA \u00bb Teleport cancelled because you moved.");
        assertEquals(1, shown("Alice").stream().filter(line -> line.startsWith("teleported")).count());
    }
}
