/*
 * Without Vault or PlaceholderAPI the head's lore still shows the kill count, but N/A for balance
 * and coins.
 */
package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HookServiceTest extends StandInServerTest {

    @Test
    void withoutVaultAndPlaceholderApiTheHeadShowsTheUnavailableText() throws Exception {
        start();
        run("join Alice", "join Bob", "Bob kills 2", "Alice /tpa Bob");

        assertTrue(shown("Alice").get(0).contains("[You are requesting to teleport to this player. | Kills: 2 | Balance: N/A | Coins: N/A]"), shown("Alice").get(0));
    }
}
