package com.fenvonix.aiotpa.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's config.yml in its data folder: the settings and messages it reads, and the saved
 * per-player toggles written back into it.
 */
public class TpaConfigFile {
    private final JavaPlugin plugin;
    private final File file;

    /**
     * Null until load runs, so getConfig and snapshot need load first.
     */
    private FileConfiguration config;
    // The config's text as last taken by snapshot; save writes this, never the live config.
    private volatile String text;

    public TpaConfigFile(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "config.yml");
    }

    public void load() {
        // A missing file gives an empty config; every read in the plugin has its own fallback.
        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    /**
     * The same loaded object every time, so values set on it are the ones save writes.
     */
    public FileConfiguration getConfig() {
        return this.config;
    }

    /**
     * Takes the config's text now, on the thread that changes the config, for the next save.
     */
    public void snapshot() {
        // Volatile text lets a save on another thread see the newest snapshot.
        this.text = this.config.saveToString();
    }

    /**
     * Writes the newest text taken, so it may run on an async thread, and a save that runs late
     * still writes the last state.
     */
    public synchronized void save() {
        // Synchronized so two saves never write the file at once; each writes the text current
        // when it runs.
        try {
            // The data folder may not exist on a first run, and the absolute path keeps the parent
            // non-null.
            Files.createDirectories(this.file.getAbsoluteFile().getParentFile().toPath());
            Files.writeString(this.file.toPath(), this.text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed write is only logged; the loaded config keeps its values.
            this.plugin.getLogger().warning("Could not save " + this.file + ": " + e.getMessage());
        }
    }
}
