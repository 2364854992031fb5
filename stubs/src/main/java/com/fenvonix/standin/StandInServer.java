// Stand-in host: a plain server that loads the plugin from plugin.yml and holds its players, world, events, ticks and services.
package com.fenvonix.standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private final File folder;
    private final Set<String> installed;
    private final World world = new StandInWorld();
    private final StandInEconomy economy;
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long tick;

    private record Registered(Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        private Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    // installed names the other plugins present, such as Vault and PlaceholderAPI.
    public StandInServer(File folder, String... installed) {
        this.folder = folder;
        this.installed = Set.of(installed);
        this.economy = this.installed.contains("Vault") ? new StandInEconomy() : null;
    }

    // Loads the plugin the way a server does: plugin.yml from the class path, its main class, its commands, then onEnable.
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml on the class path");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Bukkit.setServer(this);
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        // PluginCommand's constructor is protected, as on a real server.
        Constructor<PluginCommand> make = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        make.setAccessible(true);
        for (String command : declared.keySet()) {
            commands.put(command.toLowerCase(Locale.ROOT), make.newInstance(command, plugin));
        }
        plugin.init(name, logger(name), new File(folder, "plugins/" + name), commands);
        log("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
    }

    public void stop() {
        log("Disabling " + plugin.getName());
        // Listeners and tasks stay registered after onDisable, while a real server drops a
        // plugin's listeners and cancels its tasks when disabling it.
        plugin.onDisable();
    }

    private static Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log(record.getLevel() + " [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    static void log(String message) {
        System.out.println("[server] " + message);
    }

    static String where(Location location) {
        return number(location.getX()) + " " + number(location.getY()) + " " + number(location.getZ());
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    public StandInPlayer join(String name, double x, double y, double z) {
        if (getPlayerExact(name) != null) {
            log(name + " is already online");
            return getPlayerExact(name);
        }
        // No PlayerJoinEvent is called, which a real server calls on each join.
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, x, y, z));
        online.put(name.toLowerCase(Locale.ROOT), player);
        log(name + " joined at " + where(player.getLocation()));
        return player;
    }

    public void quit(StandInPlayer player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase(Locale.ROOT));
        player.setOffline();
        log(player.getName() + " left");
    }

    // The line after the slash, as typed in chat; a name plugin.yml lacks is an unknown command.
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            log("Error running /" + line + ":");
            e.printStackTrace(System.out);
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, label, args);
    }

    public StandInEconomy getEconomy() {
        return economy;
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer player : online.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // Any size is taken here, while Bukkit refuses a chest size that is not a multiple of 9
        // from 9 to 54.
        return new StandInInventory(size, title);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return installed.contains(name) || plugin != null && name.equals(plugin.getName());
    }

    // Vault, when installed, registers the stand-in economy; nothing else is registered.
    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class && economy != null ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also registers non-public @EventHandler
        // methods declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Registered(listener, method));
            }
        }
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(registered -> registered.listener() == listener);
    }

    // Walks a copy, since a handler may unregister itself or open another menu.
    public void callEvent(Event event) {
        for (Registered registered : List.copyOf(handlers)) {
            // Handlers run in registration order whatever their EventPriority, and ignoreCancelled
            // is not honoured, unlike Bukkit, which sorts by priority and skips cancelled events
            // for such handlers.
            if (registered.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    registered.method().invoke(registered.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    log("Could not pass " + event.getClass().getSimpleName() + " to " + registered.listener().getClass().getName() + ":");
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
                }
            }
        }
    }

    // The first run is delay ticks on (0 means the next tick), then every period ticks until cancelled.
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task timer = new Task(task, tick + Math.max(1L, delay), period);
        tasks.add(timer);
        return timer;
    }

    // Runs at once on the calling thread.
    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        task.run();
        return () -> { };
    }

    // 20 ticks a second at real pace, since the plugin measures expiry and cooldown by the clock.
    public void waitSeconds(double seconds) throws InterruptedException {
        for (long i = Math.round(seconds * 20); i > 0; i--) {
            Thread.sleep(50L);
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.cancelled && task.next <= tick) {
                    task.next += task.period;
                    try {
                        task.run.run();
                    } catch (RuntimeException e) {
                        log("A task threw:");
                        e.printStackTrace(System.out);
                    }
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
