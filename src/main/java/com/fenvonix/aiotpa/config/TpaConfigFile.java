package com.fenvonix.aiotpa.config;

import java.io.File;
import java.io.IOException;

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

    private FileConfiguration config;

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

    public void save() {
        try {
            this.config.save(this.file);
        } catch (IOException e) {
            this.plugin.getLogger().warning("Could not save " + this.file + ": " + e.getMessage());
        }
    }
}
