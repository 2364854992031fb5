// Stand-in for Paper 1.20.4's org.bukkit.plugin.java.JavaPlugin: what the stand-in server gives a plugin it loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private Logger logger;
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    // Called once by the stand-in server before onEnable, with the commands of plugin.yml.
    public final void init(String name, Logger logger, File dataFolder, Map<String, PluginCommand> commands) {
        this.name = name;
        this.logger = logger;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    // Null for a name plugin.yml does not declare.
    public PluginCommand getCommand(String name) {
        // Unlike Bukkit, there is no second lookup under the plugin-name-prefixed label.
        return commands.get(name.toLowerCase());
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }
}
