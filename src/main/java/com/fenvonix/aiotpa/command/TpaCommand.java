/*
 * Turns the eight teleport commands into calls on the teleport service. onCommand checks the
 * sender and arguments and then does one of three things: opens a request menu, accepts or denies
 * a pending request, or flips one of three per-player toggles and reports the new state with a
 * message and a sound. onTabComplete offers online player names for the single argument of the two
 * request commands. Every message and sound is looked up by config key, with a built-in fallback.
 */
package com.fenvonix.aiotpa.command;

import com.fenvonix.aiotpa.tpa.TpaRequest;
import com.fenvonix.aiotpa.tpa.TpaService;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TpaCommand implements CommandExecutor, TabCompleter {
    private final TpaService tpaService;

    public TpaCommand(TpaService tpaService) {
        this.tpaService = tpaService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console and command blocks get a console-formatted message, because every branch
        // below needs a Player to act on.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(this.tpaService.getConsoleString("messages.only-players", "Only players can use this command."));
            return true;
        }

        // The switch uses the registered command name rather than the typed label, so an alias
        // lands in the same case as its command.
        String name = command.getName().toLowerCase();
        switch (name) {
            case "tpa" -> {
                if (args.length != 1) {
                    this.tpaService.sendMessage(player, "messages.usage-tpa", "&eUsage: /tpa <player>");
                    return true;
                }
                // getPlayerExact needs the whole name, so a partial name is reported as not
                // online.
                Player target = Bukkit.getPlayerExact(args[0]);
                if (target == null || !target.isOnline()) {
                    this.tpaService.sendMessage(player, "messages.player-not-online", "&cThat player is not online.");
                    return true;
                }
                this.tpaService.openRequestGui(player, target, TpaRequest.RequestType.TPA);
            }
            case "tpahere" -> {
                if (args.length != 1) {
                    this.tpaService.sendMessage(player, "messages.usage-tpahere", "&eUsage: /tpahere <player>");
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[0]);
                if (target == null || !target.isOnline()) {
                    this.tpaService.sendMessage(player, "messages.player-not-online", "&cThat player is not online.");
                    return true;
                }
                this.tpaService.openRequestGui(player, target, TpaRequest.RequestType.TPA_HERE);
            }
            case "tpaccept" -> this.tpaService.accept(player);
            // Both names share one handler, so cancelling and denying call the same service
            // method.
            case "tpdeny", "tpcancel" -> this.tpaService.deny(player);
            case "tpaauto" -> {
                // The toggle returns the state after flipping it, and that state picks both the
                // message key and the sound key.
                boolean enabled = this.tpaService.toggleAutoAccept(player);
                if (enabled) {
                    this.tpaService.sendMessage(player, "messages.autoaccept-enabled", "&aAuto-accept TPA is now enabled.");
                    this.tpaService.playSound(player, "sounds.autoaccept-enabled", "UI_BUTTON_CLICK,0.8,1.4");
                } else {
                    this.tpaService.sendMessage(player, "messages.autoaccept-disabled", "&eAuto-accept TPA is now disabled.");
                    this.tpaService.playSound(player, "sounds.autoaccept-disabled", "UI_BUTTON_CLICK,0.8,0.8");
                }
            }
            case "tpatoggle" -> {
                // Toggles incoming /tpa separately from incoming /tpahere. Both toggles share the
                // same pair of sound keys.
                boolean enabled = this.tpaService.toggleIncomingTpa(player);
                if (enabled) {
                    this.tpaService.sendMessage(player, "messages.incoming-tpa-enabled", "&aIncoming /tpa requests are now enabled.");
                    this.tpaService.playSound(player, "sounds.request-toggle-enabled", "UI_BUTTON_CLICK,0.8,1.3");
                } else {
                    this.tpaService.sendMessage(player, "messages.incoming-tpa-disabled", "&eIncoming /tpa requests are now disabled.");
                    this.tpaService.playSound(player, "sounds.request-toggle-disabled", "UI_BUTTON_CLICK,0.8,0.8");
                }
            }
            case "tpaheretoggle" -> {
                boolean enabled = this.tpaService.toggleIncomingTpaHere(player);
                if (enabled) {
                    this.tpaService.sendMessage(player, "messages.incoming-tpahere-enabled", "&aIncoming /tpahere requests are now enabled.");
                    this.tpaService.playSound(player, "sounds.request-toggle-enabled", "UI_BUTTON_CLICK,0.8,1.3");
                } else {
                    this.tpaService.sendMessage(player, "messages.incoming-tpahere-disabled", "&eIncoming /tpahere requests are now disabled.");
                    this.tpaService.playSound(player, "sounds.request-toggle-disabled", "UI_BUTTON_CLICK,0.8,0.8");
                }
            }
            // Returning false makes Bukkit print the command's usage from plugin.yml. This is
            // reached only for a command name bound to this executor but not handled above.
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        String name = command.getName().toLowerCase();
        // Only the first argument of the two request commands is completed; args.length is 1 while
        // the first word is being typed.
        if ((name.equals("tpa") || name.equals("tpahere")) && args.length == 1) {
            List<String> names = new ArrayList<>();
            // Every online name is returned, with no filtering by what has been typed so far.
            Bukkit.getOnlinePlayers().forEach(player -> names.add(player.getName()));
            return names;
        }
        // An empty list, rather than null, suppresses Bukkit's default player-name completion for
        // the other commands and for later arguments.
        return List.of();
    }
}
