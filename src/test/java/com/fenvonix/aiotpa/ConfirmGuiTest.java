/*
 * Tests the send and accept menus a request passes through: slot 11 cancels, slot 15 sends or
 * confirms, every click is cancelled, and a bad size, slot or material is corrected.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConfirmGuiTest extends StandInServerTest {

    @Test
    void cancelButtonsCloseWithoutSendingOrAccepting() throws Exception {
        start();
        // Cancelling in the send menu sends nothing, so Bob is never shown a line.
        run("join Alice", "join Bob", "Alice /tpa Bob", "Alice click 11");
        assertShown("Alice", "menu closed", "chat: TPA \u00bb Teleport request cancelled.");
        assertEquals(List.of(), shown("Bob"));

        // This time the request is sent, so Bob has one pending when he opens and then cancels his
        // accept menu.
        run("Alice /tpa Bob", "Alice click 15", "Bob /tpaccept", "Bob click 11");
        assertShown("Bob", "menu closed", "chat: TPA \u00bb Teleport accept cancelled.");
        assertTrue(shown("Alice").stream().noneMatch(line -> line.startsWith("sound: BLOCK_NOTE_BLOCK_HAT")));
    }

    @Test
    void everyClickInAMenuIsCancelled() throws Exception {
        start();
        run("join Alice", "join Bob", "Alice /tpa Bob", "Alice click 0", "Alice click 13", "Alice click 30", "Alice click 15",
                "Bob /tpaccept", "Bob click 0", "Bob click 13", "Bob click 30");

        // Nothing comes between the menu line and the sent line, so the clicks on 0, 13 and 30,
        // the last outside the 27 slots, were each cancelled and did nothing.
        assertEquals("chat: TPA \u00bb TPA request sent to Bob.", shown("Alice").get(1));
        // Bob's last line is still his opened menu, so none of his three clicks closed it or
        // picked anything up.
        assertTrue(shown("Bob").get(shown("Bob").size() - 1).startsWith("menu opened: TPA Confirm"), () -> shown("Bob").toString());
    }

    @Test
    void sizeAndSlotsAreRoundedAndClampedAndAnUnknownMaterialFallsBack() throws Exception {
        // Size 20 is rounded up to the next multiple of 9, 27; slot 40 is clamped to 26, the last
        // of 27; NOT_A_BLOCK falls back to GREEN_CONCRETE.
        writeConfig("gui:\n  inventory-size: 20\n  send: {slot: 40, material: NOT_A_BLOCK}\n"
                + "  accept:\n    inventory-size: 20\n    confirm: {slot: 40, material: NOT_A_BLOCK}\n");
        start();
        // The send button now sits at 26, so clicking 26 is what sends the request Bob accepts.
        run("join Alice", "join Bob", "Alice /tpa Bob", "Alice click 26", "Bob /tpaccept");

        assertTrue(shown("Alice").get(0).matches("menu opened: TPA Request, 27 slots; .*; 26 GREEN_CONCRETE \"Send TPA\" .*"), shown("Alice").get(0));
        assertTrue(shown("Bob").get(shown("Bob").size() - 1).matches("menu opened: TPA Confirm, 27 slots; .*; 26 GREEN_CONCRETE \"Confirm\" .*"), () -> shown("Bob").toString());
    }
}
