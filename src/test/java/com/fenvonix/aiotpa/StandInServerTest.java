package com.fenvonix.aiotpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvonix.standin.Console;
import com.fenvonix.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shared setup: the plugin loaded from plugin.yml by the stand-in server in a fresh folder, driven
 * by console lines as a person types them.
 */
abstract class StandInServerTest {
    /**
     * A fresh folder per test keeps config and saved toggles from leaking into the next.
     */
    @TempDir
    File folder;

    StandInServer server;
    Console console;

    /**
     * The installed names are the only other plugins the server reports as enabled.
     */
    void start(String... installed) throws Exception {
        this.server = new StandInServer(this.folder, installed);
        this.server.start();
        this.console = new Console(this.server);
    }

    void stop() {
        this.server.stop();
        // Cleared so the after-each hook does not stop the server a second time.
        this.server = null;
    }

    /**
     * Call before start; the path must match the plugin's folder, plugins/ plus its plugin.yml
     * name.
     */
    void writeConfig(String yaml) throws IOException {
        File file = new File(this.folder, "plugins/AioTPA/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml);
    }

    void run(String... lines) throws InterruptedException {
        for (String line : lines) {
            this.console.run(line);
        }
    }

    /**
     * The player's own growing list, so take its size before running more lines.
     */
    List<String> shown(String name) {
        return this.server.getPlayerExact(name).getShown();
    }

    // Each line must be among those the player was shown; a failure lists them all.
    void assertShown(String name, String... lines) {
        for (String line : lines) {
            assertTrue(shown(name).contains(line), () -> name + " was not shown \"" + line + "\" in " + shown(name));
        }
    }

    @AfterEach
    void stopIfRunning() {
        if (this.server != null) {
            stop();
        }
    }
}
