// Stand-in host: the console of the stand-in server; each line acts as a player, the console or the clock.
package com.fenvonix.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

public class Console {
    private final StandInServer server;
    private final StandInSender console = new StandInSender("console");

    public Console(StandInServer server) {
        this.server = server;
    }

    // Arguments: the server folder, then the names of the other plugins installed (Vault, PlaceholderAPI).
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0]);
        server.start();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // Each line is carried out in run; stop or the end of input ends the loop.
        }
        server.stop();
    }

    public StandInSender getConsoleSender() {
        return console;
    }

    // Carries out one line; false for stop. A line that does not parse prints one line and goes on.
    public boolean run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "wait" -> server.waitSeconds(Double.parseDouble(words[1]));
                case "join" -> server.join(words[1], words.length > 4 ? Double.parseDouble(words[2]) : 0,
                        words.length > 4 ? Double.parseDouble(words[3]) : 64, words.length > 4 ? Double.parseDouble(words[4]) : 0);
                case "console" -> command(console, words);
                default -> player(words);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            StandInServer.log("Cannot read \"" + line.trim() + "\": " + e.getMessage());
        }
        return true;
    }

    private void command(StandInSender sender, String[] words) {
        if (!words[1].startsWith("/")) {
            StandInServer.log("Unknown verb: " + words[1]);
            return;
        }
        server.dispatch(sender, String.join(" ", words).substring(words[0].length() + 2));
    }

    private void player(String[] words) {
        StandInPlayer player = server.getPlayerExact(words[0]);
        if (player == null) {
            StandInServer.log("No player online named " + words[0]);
            return;
        }
        switch (words[1]) {
            // Completes the last argument typed, or the first when none is typed.
            case "tab" -> {
                String[] args = words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[] {""};
                List<String> completions = server.tabComplete(player, words[2].substring(1), args);
                player.show("tab: " + String.join(", ", completions));
            }
            case "click" -> player.click(Integer.parseInt(words[2]));
            case "close" -> player.closeInventory();
            case "move" -> player.setLocation(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "kills" -> player.setKills(Integer.parseInt(words[2]));
            case "balance" -> {
                if (server.getEconomy() == null) {
                    StandInServer.log("Vault is not installed");
                } else {
                    server.getEconomy().setBalance(player.getUniqueId(), Double.parseDouble(words[2]));
                }
            }
            case "placeholder" -> player.getPlaceholders().put(words[2], String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
            case "quit" -> server.quit(player);
            default -> command(player, words);
        }
    }
}
