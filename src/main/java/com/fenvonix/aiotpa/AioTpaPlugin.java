/*
 * Boots the teleport-request plugin. onEnable builds the config file, then the hook service, then
 * the teleport service, and binds one shared command handler to every teleport command. onDisable
 * shuts the teleport service down. The hook service reloads from the loaded config, and the
 * teleport service receives both, so each step depends on the ones before it.
 */
package com.fenvonix.aiotpa;

import com.fenvonix.aiotpa.command.TpaCommand;
import com.fenvonix.aiotpa.config.TpaConfigFile;
import com.fenvonix.aiotpa.hook.HookService;
import com.fenvonix.aiotpa.tpa.TpaService;

import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class AioTpaPlugin extends JavaPlugin {
    private TpaConfigFile tpaConfigFile;
    private HookService hookService;
    private TpaService tpaService;

    @Override
    public void onEnable() {
        // Loaded first because the hook service and the teleport service both read from it.
        this.tpaConfigFile = new TpaConfigFile(this);
        this.tpaConfigFile.load();
        this.hookService = new HookService(this);
        this.hookService.reload(this.tpaConfigFile.getConfig());
        this.tpaService = new TpaService(this, this.hookService, this.tpaConfigFile);
        this.tpaService.reload();
        this.tpaService.enable();

        registerCommands();

        getLogger().info("AioTPA enabled.");
        getLogger().info("Vault hooked: " + this.hookService.isVaultHooked());
        getLogger().info("PlaceholderAPI hooked: " + this.hookService.isPlaceholderApiAvailable());
    }

    @Override
    public void onDisable() {
        // The field is still null if onEnable stopped before the teleport service was assigned,
        // and then there is nothing to disable.
        if (this.tpaService != null) {
            this.tpaService.disable();
        }
    }

    private void registerCommands() {
        TpaCommand tpaCommand = new TpaCommand(this.tpaService);
        List<String> commandNames = List.of(
            "tpa",
            "tpahere",
            "tpaccept",
            "tpdeny",
            "tpcancel",
            "tpaauto",
            "tpatoggle",
            "tpaheretoggle"
        );
        for (String commandName : commandNames) {
            PluginCommand command = getCommand(commandName);
            // getCommand returns null for a name that plugin.yml does not declare. That name is
            // logged and skipped, and the remaining commands are still bound.
            if (command == null) {
                getLogger().warning("Missing command in plugin.yml: " + commandName);
                continue;
            }
            command.setExecutor(tpaCommand);
            command.setTabCompleter(tpaCommand);
        }
    }

}
