/*
 * Handles player teleport requests from sending through confirmation to a delayed, cancellable
 * teleport, together with per-player toggles kept in the config file. reload must run before any
 * other method, since every message lookup reads the loaded config. enable registers the quit
 * listener and starts a once-per-second expiry sweep, and disable undoes both, clears requests and
 * cooldowns and saves the toggles. A request is checked against the target's blocks and the
 * requester's cooldown, then stored under the target, and the target is either prompted in chat
 * or, with auto-accept, shown the accept GUI. Accepting with the expected requester removes the
 * request and starts a per-second countdown task that finally moves one player to the other.
 */
package com.fenvonix.aiotpa.tpa;

import com.fenvonix.aiotpa.config.TpaConfigFile;
import com.fenvonix.aiotpa.gui.TpaAcceptConfirmGui;
import com.fenvonix.aiotpa.gui.TpaRequestConfirmGui;
import com.fenvonix.aiotpa.hook.HookService;
import com.fenvonix.aiotpa.util.ColorUtil;
import com.fenvonix.aiotpa.util.SoundUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Registers itself as a listener in enable, so quitting players are removed from requests and
 * cooldowns.
 */
public class TpaService implements Listener {
    private final JavaPlugin plugin;
    private final HookService hooks;
    private final TpaConfigFile tpaConfigFile;

    /**
     * Keyed by target UUID, so each target holds at most one pending request. A newer request to
     * the same target overwrites the older one, whoever sent it.
     */
    private final Map<UUID, TpaRequest> requestsByTarget = new ConcurrentHashMap<>();
    /**
     * Maps a requester UUID to the epoch millis at which they may send again.
     */
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();
    /**
     * These three sets are filled from config in reload and written back by savePlayerStorage. For
     * the two incoming sets, membership means that request type is blocked.
     */
    private final Set<UUID> autoAcceptPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> incomingTpaDisabled = ConcurrentHashMap.newKeySet();
    private final Set<UUID> incomingTpaHereDisabled = ConcurrentHashMap.newKeySet();

    /**
     * Null until reload runs, and getText and every message and sound method dereference it.
     */
    private FileConfiguration config;
    private long requestExpireMillis;
    private long requestCooldownMillis;
    private int teleportDelaySeconds;
    private boolean cancelOnMove;
    private String actionbarTemplate;
    private String messagePrefix;
    private BukkitTask cleanupTask;

    public TpaService(JavaPlugin plugin, HookService hooks, TpaConfigFile tpaConfigFile) {
        this.plugin = plugin;
        this.hooks = hooks;
        this.tpaConfigFile = tpaConfigFile;
    }

    public void reload() {
        this.config = tpaConfigFile.getConfig();
        // Seconds in config become millis, so the default of 30 gives 30000.
        this.requestExpireMillis = config.getLong("settings.request-expire-seconds", 30L) * 1000L;
        this.requestCooldownMillis = config.getLong("settings.cooldown-seconds", 10L) * 1000L;
        // Kept at one second or more, so a configured 0 still gives a one-tick countdown before
        // the teleport.
        this.teleportDelaySeconds = Math.max(1, config.getInt("settings.teleport-delay-seconds", 5));
        this.cancelOnMove = config.getBoolean("settings.cancel-on-move", true);
        this.actionbarTemplate = config.getString(
                "messages.actionbar-countdown",
                "&a&lTELEPORTING &7| Teleporting in &a%seconds% &7seconds &8[&7Do not move&8]"
        );
        this.messagePrefix = config.getString("messages.prefix", "&a&lTPA &8\u00bb &r");

        // Each set is cleared before reading so entries removed from the file do not remain.
        // Strings that are not valid UUIDs are skipped without notice.
        autoAcceptPlayers.clear();
        for (String raw : config.getStringList("storage.auto-accept-players")) {
            try {
                autoAcceptPlayers.add(UUID.fromString(raw));
            } catch (IllegalArgumentException ignored) {
            }
        }

        incomingTpaDisabled.clear();
        for (String raw : config.getStringList("storage.incoming-tpa-disabled")) {
            try {
                incomingTpaDisabled.add(UUID.fromString(raw));
            } catch (IllegalArgumentException ignored) {
            }
        }

        incomingTpaHereDisabled.clear();
        for (String raw : config.getStringList("storage.incoming-tpahere-disabled")) {
            try {
                incomingTpaHereDisabled.add(UUID.fromString(raw));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void enable() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        // The sweep runs on the main thread every 20 ticks, first after 20 ticks.
        cleanupTask = Bukkit.getScheduler().runTaskTimer(plugin, this::cleanupExpired, 20L, 20L);
    }

    public void disable() {
        HandlerList.unregisterAll(this);
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
        // Requests and cooldowns exist only in memory and are dropped here. Only the three toggle
        // sets are persisted.
        requestsByTarget.clear();
        cooldowns.clear();
        savePlayerStorage();
    }

    /**
     * Flips membership and returns the new state, where true means auto-accept is now on. The
     * change is saved at once.
     */
    public boolean toggleAutoAccept(Player player) {
        UUID uuid = player.getUniqueId();
        boolean enabled;
        if (autoAcceptPlayers.contains(uuid)) {
            autoAcceptPlayers.remove(uuid);
            enabled = false;
        } else {
            autoAcceptPlayers.add(uuid);
            enabled = true;
        }
        savePlayerStorage();
        return enabled;
    }

    public boolean isAutoAcceptEnabled(Player player) {
        return autoAcceptPlayers.contains(player.getUniqueId());
    }

    /**
     * The return is the inverse of set membership: true means incoming /tpa requests are now
     * allowed. toggleIncomingTpaHere follows the same rule for its own set.
     */
    public boolean toggleIncomingTpa(Player player) {
        UUID uuid = player.getUniqueId();
        boolean enabled;
        if (incomingTpaDisabled.contains(uuid)) {
            incomingTpaDisabled.remove(uuid);
            enabled = true;
        } else {
            incomingTpaDisabled.add(uuid);
            enabled = false;
        }
        savePlayerStorage();
        return enabled;
    }

    public boolean toggleIncomingTpaHere(Player player) {
        UUID uuid = player.getUniqueId();
        boolean enabled;
        if (incomingTpaHereDisabled.contains(uuid)) {
            incomingTpaHereDisabled.remove(uuid);
            enabled = true;
        } else {
            incomingTpaHereDisabled.add(uuid);
            enabled = false;
        }
        savePlayerStorage();
        return enabled;
    }

    /**
     * The fallback is used only when the config has no string at the path.
     */
    public String getText(String path, String fallback) {
        String value = config.getString(path);
        return value == null ? fallback : value;
    }

    public String getText(String path, String fallback, Map<String, String> placeholders) {
        return applyPlaceholders(getText(path, fallback), placeholders);
    }

    /**
     * A missing or empty list in config falls back to the given list. Each line is copied into a
     * new list with placeholders applied.
     */
    public List<String> getTextList(String path, List<String> fallback, Map<String, String> placeholders) {
        List<String> lines = config.getStringList(path);
        if (lines.isEmpty()) {
            lines = fallback;
        }

        List<String> resolved = new ArrayList<>(lines.size());
        for (String line : lines) {
            resolved.add(applyPlaceholders(line, placeholders));
        }
        return resolved;
    }

    public Component getComponent(String path, String fallback, Map<String, String> placeholders) {
        return ColorUtil.mm(getText(path, fallback, placeholders));
    }

    public void sendMessage(Player player, String path, String fallback) {
        sendMessage(player, path, fallback, Map.of());
    }

    /**
     * A null player is ignored. The prefix is joined to the resolved text before ColorUtil.mm
     * parses the whole string.
     */
    public void sendMessage(Player player, String path, String fallback, Map<String, String> placeholders) {
        if (player == null) {
            return;
        }
        String text = getText(path, fallback, placeholders);
        player.sendMessage(ColorUtil.mm(messagePrefix + text));
    }

    public String getConsoleString(String path, String fallback) {
        return getText(path, fallback);
    }

    public void playSound(Player player, String path, String fallback) {
        SoundUtil.playFromSpec(player, getText(path, fallback));
    }

    /**
     * Blocks self-requests. Otherwise only the confirmation GUI opens, and nothing is stored until
     * a send method is called.
     */
    public void openRequestGui(Player requester, Player target, TpaRequest.RequestType type) {
        if (requester.getUniqueId().equals(target.getUniqueId())) {
            sendMessage(requester, "messages.self-request", "&cYou cannot send a request to yourself.");
            return;
        }

        new TpaRequestConfirmGui(plugin, this, hooks, requester, target, type).open();
    }

    public void sendRequest(Player requester, Player target) {
        sendRequest(requester, target, TpaRequest.RequestType.TPA);
    }

    public void sendHereRequest(Player requester, Player target) {
        sendRequest(requester, target, TpaRequest.RequestType.TPA_HERE);
    }

    /**
     * Checks run in order: the target's block for this type, then the requester's cooldown. A
     * blocked attempt or one still on cooldown returns before anything is stored, so it does not
     * restart the cooldown.
     */
    private void sendRequest(Player requester, Player target, TpaRequest.RequestType type) {
        if (type == TpaRequest.RequestType.TPA && incomingTpaDisabled.contains(target.getUniqueId())) {
            sendMessage(
                    requester,
                    "messages.target-blocked-tpa",
                    "&c%target% has disabled incoming /tpa requests.",
                    Map.of("%target%", target.getName())
            );
            playSound(requester, "sounds.target-blocked", "BLOCK_NOTE_BLOCK_BASS,0.9,0.8");
            return;
        }

        if (type == TpaRequest.RequestType.TPA_HERE && incomingTpaHereDisabled.contains(target.getUniqueId())) {
            sendMessage(
                    requester,
                    "messages.target-blocked-tpahere",
                    "&c%target% has disabled incoming /tpahere requests.",
                    Map.of("%target%", target.getName())
            );
            playSound(requester, "sounds.target-blocked", "BLOCK_NOTE_BLOCK_BASS,0.9,0.8");
            return;
        }

        long now = System.currentTimeMillis();
        Long cooldownEnd = cooldowns.get(requester.getUniqueId());
        if (cooldownEnd != null && cooldownEnd > now) {
            // Rounds the remaining time up to whole seconds, so 1500 ms left gives (1500 + 999) /
            // 1000 = 2.
            long remaining = (cooldownEnd - now + 999L) / 1000L;
            sendMessage(
                    requester,
                    "messages.cooldown",
                    "&cYou must wait &f%seconds%s &cbefore sending another request.",
                    Map.of("%seconds%", String.valueOf(remaining))
            );
            playSound(requester, "sounds.request-cooldown", "none");
            return;
        }

        // Replaces any request already pending for this target, including one from a different
        // requester.
        requestsByTarget.put(target.getUniqueId(), new TpaRequest(
                requester.getUniqueId(),
                target.getUniqueId(),
                now + requestExpireMillis,
                type
        ));
        // The cooldown starts for every stored request, including ones handled by auto-accept
        // below.
        cooldowns.put(requester.getUniqueId(), now + requestCooldownMillis);

        if (type == TpaRequest.RequestType.TPA_HERE) {
            sendMessage(
                    requester,
                    "messages.requesthere-sent",
                    "&aTPAHere request sent to &f%target%&a.",
                    Map.of("%target%", target.getName())
            );
        } else {
            sendMessage(
                    requester,
                    "messages.request-sent",
                    "&aTPA request sent to &f%target%&a.",
                    Map.of("%target%", target.getName())
            );
        }
        playSound(requester, "sounds.request-sent", "ENTITY_EXPERIENCE_ORB_PICKUP,0.8,1.3");

        // With auto-accept on, both players are notified and accept(target) opens the target's
        // accept GUI. It returns before sendPrompt, so no chat buttons are sent.
        if (autoAcceptPlayers.contains(target.getUniqueId())) {
            sendMessage(
                    target,
                    "messages.autoaccept-target-notice",
                    "&aAuto-accept is enabled. Incoming request accepted automatically.",
                    Map.of("%requester%", requester.getName())
            );
            sendMessage(
                    requester,
                    "messages.autoaccept-requester-notice",
                    "&e%target% has auto-accept enabled.",
                    Map.of("%target%", target.getName())
            );
            playSound(target, "sounds.autoaccept-triggered", "ENTITY_PLAYER_LEVELUP,0.8,1.1");
            accept(target);
            return;
        }

        sendPrompt(target, requester.getName(), type);
        playSound(target, "sounds.request-received", "ENTITY_PLAYER_LEVELUP,0.7,1.5");
    }

    /**
     * Only opens the confirmation GUI. The request stays stored until accept(target, requesterId)
     * is called.
     */
    public void accept(Player target) {
        openAcceptGui(target);
    }

    public void openAcceptGui(Player target) {
        TpaRequest request = getPendingRequest(target);
        if (request == null) {
            sendMessage(target, "messages.no-pending-accept", "&cNo pending teleport request to accept.");
            playSound(target, "sounds.no-pending", "none");
            return;
        }

        Player requester = Bukkit.getPlayer(request.requesterId());
        // An offline requester makes the stored request useless, so it is removed here.
        if (requester == null || !requester.isOnline()) {
            requestsByTarget.remove(target.getUniqueId());
            sendMessage(target, "messages.requester-offline", "&cThe requester is no longer online.");
            playSound(target, "sounds.requester-offline", "none");
            return;
        }

        new TpaAcceptConfirmGui(plugin, this, hooks, target, requester, request.type()).open();
    }

    /**
     * The expected requester is the one the GUI was opened for. If the target's stored request was
     * replaced by another requester in the meantime, the UUID check refuses it.
     */
    public void accept(Player target, UUID expectedRequesterId) {
        TpaRequest request = getPendingRequest(target);
        if (request == null) {
            sendMessage(target, "messages.no-pending-accept", "&cNo pending teleport request to accept.");
            playSound(target, "sounds.no-pending", "none");
            return;
        }

        if (!request.requesterId().equals(expectedRequesterId)) {
            sendMessage(target, "messages.request-changed", "&cThis request is no longer available.");
            playSound(target, "sounds.no-pending", "none");
            return;
        }

        // The request is removed before the countdown starts, so a second accept call finds
        // nothing pending.
        requestsByTarget.remove(target.getUniqueId());
        executeTeleport(request, target);
    }

    /**
     * Expired entries are removed here as well as by cleanupExpired. A request whose expiresAt
     * equals the current millis still counts as pending.
     */
    private TpaRequest getPendingRequest(Player target) {
        TpaRequest request = requestsByTarget.get(target.getUniqueId());
        if (request == null) {
            return null;
        }

        if (request.expiresAt() < System.currentTimeMillis()) {
            requestsByTarget.remove(target.getUniqueId());
            return null;
        }
        return request;
    }

    public void deny(Player target) {
        // Removes the entry first, so an expired request is also discarded, but it is reported as
        // nothing to deny.
        TpaRequest request = requestsByTarget.remove(target.getUniqueId());
        if (request == null || request.expiresAt() < System.currentTimeMillis()) {
            sendMessage(target, "messages.no-pending-deny", "&cNo pending teleport request to deny.");
            playSound(target, "sounds.no-pending", "none");
            return;
        }

        Player requester = Bukkit.getPlayer(request.requesterId());
        if (requester != null && requester.isOnline()) {
            sendMessage(
                    requester,
                    "messages.request-denied-requester",
                    "&cTeleport request denied by &f%target%&c.",
                    Map.of("%target%", target.getName())
            );
            playSound(requester, "sounds.request-denied", "BLOCK_NOTE_BLOCK_BASS,0.9,0.8");
        }
        sendMessage(target, "messages.request-denied-target", "&eTeleport request denied.");
        playSound(target, "sounds.request-denied", "BLOCK_NOTE_BLOCK_BASS,0.9,0.8");
    }

    private void executeTeleport(TpaRequest request, Player target) {
        Player requester = Bukkit.getPlayer(request.requesterId());
        // The requester is looked up again because time may have passed between the prompt and the
        // acceptance.
        if (requester == null || !requester.isOnline()) {
            sendMessage(target, "messages.requester-offline", "&cThe requester is no longer online.");
            playSound(target, "sounds.requester-offline", "none");
            return;
        }

        // TPA moves the requester to the target, while TPA_HERE moves the target to the requester.
        Player mover = request.type() == TpaRequest.RequestType.TPA_HERE ? target : requester;
        Player anchor = request.type() == TpaRequest.RequestType.TPA_HERE ? requester : target;

        if (!mover.isOnline() || !anchor.isOnline()) {
            return;
        }

        playSound(target, "sounds.request-accepted", "ENTITY_EXPERIENCE_ORB_PICKUP,0.9,1.2");
        playSound(requester, "sounds.request-accepted", "ENTITY_EXPERIENCE_ORB_PICKUP,0.9,1.2");

        // The start position is fixed here, and each tick compares the mover's current block
        // against it.
        Location start = mover.getLocation().clone();
        // One-element arrays let the lambda change its own counter and cancel its own task, since
        // captured locals must be effectively final.
        int[] secondsLeft = {teleportDelaySeconds};
        BukkitTask[] taskRef = new BukkitTask[1];
        // Runs at once and then every 20 ticks. Each run cancels, teleports, or shows the count
        // and decrements it. With 5 seconds, runs show 5, 4, 3, 2 and 1, and the sixth run, about
        // 100 ticks later, teleports.
        taskRef[0] = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (!mover.isOnline() || !anchor.isOnline()) {
                if (taskRef[0] != null) {
                    taskRef[0].cancel();
                }
                return;
            }

            // Only a change of world or block coordinate cancels, so looking around or stepping
            // within the same block does not.
            if (cancelOnMove && movedBlock(start, mover.getLocation())) {
                sendMessage(mover, "messages.movement-cancelled", "&cTeleport cancelled because you moved.");
                playSound(mover, "sounds.teleport-cancelled", "BLOCK_NOTE_BLOCK_BASS,0.85,0.75");
                if (taskRef[0] != null) {
                    taskRef[0].cancel();
                }
                return;
            }

            if (secondsLeft[0] <= 0) {
                // Uses the anchor's location at the end of the countdown, not where they stood at
                // acceptance.
                mover.teleport(anchor.getLocation());
                sendMessage(mover, "messages.teleported", "&aTeleported.");
                playSound(mover, "sounds.teleport-success", "ENTITY_ENDERMAN_TELEPORT,0.9,1.0");

                mover.getWorld().spawnParticle(Particle.PORTAL, mover.getLocation(), 50, 0.5, 1.0, 0.5, 0.5);
                anchor.getWorld().spawnParticle(Particle.PORTAL, anchor.getLocation(), 50, 0.5, 1.0, 0.5, 0.5);

                // The acceptance message goes to the player who did not move: the requester for
                // TPA_HERE and the target for TPA.
                if (request.type() == TpaRequest.RequestType.TPA_HERE) {
                    sendMessage(
                            requester,
                            "messages.request-accepted-tpahere",
                            "&a&f%target% &aaccepted your TPAHere request.",
                            Map.of("%target%", target.getName())
                    );
                } else {
                    sendMessage(
                            target,
                            "messages.request-accepted-tpa",
                            "&aYou accepted &f%requester%'s &ateleport request.",
                            Map.of("%requester%", requester.getName())
                    );
                }

                // Cancelling after the teleport stops the timer. Without it, later runs would
                // teleport again with a negative count.
                if (taskRef[0] != null) {
                    taskRef[0].cancel();
                }
                return;
            }

            // Both players see the same action bar, with %seconds% set to the current count.
            Component actionbar = ColorUtil.mm(applyPlaceholders(actionbarTemplate, Map.of("%seconds%", String.valueOf(secondsLeft[0]))));
            mover.sendActionBar(actionbar);
            anchor.sendActionBar(actionbar);

            Title.Times times = Title.Times.times(Duration.ZERO, Duration.ofSeconds(1L), Duration.ofSeconds(1L));
            Title title = Title.title(ColorUtil.mm("&a" + secondsLeft[0]), ColorUtil.mm("&7Teleporting..."), times);
            mover.showTitle(title);

            mover.getWorld().spawnParticle(Particle.END_ROD, mover.getLocation().add(0.0, 1.0, 0.0), 2, 0.3, 0.5, 0.3, 0.05);
            playSound(mover, "sounds.countdown-tick", "BLOCK_NOTE_BLOCK_HAT,0.6,1.9");
            // Skips the second tick sound when mover and anchor are the same player.
            if (!mover.getUniqueId().equals(anchor.getUniqueId())) {
                playSound(anchor, "sounds.countdown-tick", "BLOCK_NOTE_BLOCK_HAT,0.6,1.9");
            }

            // The count is decremented after display, so the value shown is the seconds left
            // before the teleport run.
            secondsLeft[0]--;
        }, 0L, 20L);
    }

    /**
     * Sends the target a header line, a title, a type-specific line, then one clickable line of
     * buttons.
     */
    private void sendPrompt(Player target, String requesterName, TpaRequest.RequestType type) {
        sendMessage(target, "messages.request-received-header", "&aTeleport request received.");

        Title.Times times = Title.Times.times(Duration.ofMillis(500L), Duration.ofSeconds(3L), Duration.ofSeconds(1L));
        Title title = Title.title(ColorUtil.mm("&a&lTPA Request"), ColorUtil.mm("&7From &f" + requesterName), times);
        target.showTitle(title);

        if (type == TpaRequest.RequestType.TPA_HERE) {
            sendMessage(
                    target,
                    "messages.request-received-tpahere",
                    "&7%requester% wants you to teleport to them.",
                    Map.of("%requester%", requesterName)
            );
        } else {
            sendMessage(
                    target,
                    "messages.request-received-tpa",
                    "&7%requester% wants to teleport to you.",
                    Map.of("%requester%", requesterName)
            );
        }

        // Clicking runs /tpaccept as the target. Both the button and hover texts can use
        // %requester%.
        Component accept = getComponent("messages.request-accept-button", "&a[Accept]", Map.of("%requester%", requesterName))
                .clickEvent(ClickEvent.runCommand("/tpaccept"))
                .hoverEvent(HoverEvent.showText(getComponent("messages.request-accept-hover", "&7Accept this request", Map.of("%requester%", requesterName))));

        Component divider = getComponent("messages.request-buttons-divider", "&7 | ", Map.of());

        // This button runs /tpcancel. Its label and hover come from the request-cancel keys.
        Component deny = getComponent("messages.request-cancel-button", "&c[Cancel]", Map.of("%requester%", requesterName))
                .clickEvent(ClickEvent.runCommand("/tpcancel"))
                .hoverEvent(HoverEvent.showText(getComponent("messages.request-cancel-hover", "&7Cancel this request", Map.of("%requester%", requesterName))));

        // Prefix, accept button, divider and cancel button are combined into one chat message.
        target.sendMessage(ColorUtil.mm(messagePrefix).append(accept).append(divider).append(deny));
    }

    /**
     * Runs every second from cleanupTask and removes requests whose expiry has passed and
     * cooldowns that have ended.
     */
    private void cleanupExpired() {
        long now = System.currentTimeMillis();
        // removeIf on the values view deletes the matching map entries.
        requestsByTarget.values().removeIf(request -> request.expiresAt() < now);
        cooldowns.values().removeIf(end -> end < now);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        requestsByTarget.remove(uuid);
        // A quitting player may be the requester for several targets, so every stored request is
        // scanned.
        requestsByTarget.values().removeIf(request -> request.requesterId().equals(uuid));
        cooldowns.remove(uuid);
    }

    /**
     * Worlds are compared by reference, and any difference in block X, Y or Z counts as a move.
     */
    private boolean movedBlock(Location first, Location second) {
        return first.getWorld() != second.getWorld()
                || first.getBlockX() != second.getBlockX()
                || first.getBlockY() != second.getBlockY()
                || first.getBlockZ() != second.getBlockZ();
    }

    private String applyPlaceholders(String input, Map<String, String> placeholders) {
        // Null input becomes an empty string, and an empty placeholder map returns the input
        // unchanged.
        if (input == null || input.isEmpty() || placeholders.isEmpty()) {
            return input == null ? "" : input;
        }

        String out = input;
        // Plain literal replacement in the map's iteration order, so a value that contains another
        // key may itself be replaced.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            out = out.replace(entry.getKey(), entry.getValue());
        }
        return out;
    }

    /**
     * Runs on every toggle and on disable, writing all three sets each time, not just the one that
     * changed.
     */
    private void savePlayerStorage() {
        // Each set is turned into a list of UUID strings, the same form reload parses back.
        List<String> autoAcceptValues = new ArrayList<>(autoAcceptPlayers.size());
        for (UUID uuid : autoAcceptPlayers) {
            autoAcceptValues.add(uuid.toString());
        }
        List<String> incomingTpaValues = new ArrayList<>(incomingTpaDisabled.size());
        for (UUID uuid : incomingTpaDisabled) {
            incomingTpaValues.add(uuid.toString());
        }
        List<String> incomingTpaHereValues = new ArrayList<>(incomingTpaHereDisabled.size());
        for (UUID uuid : incomingTpaHereDisabled) {
            incomingTpaHereValues.add(uuid.toString());
        }
        // Updates the in-memory config and takes its text first, on the main thread, then writes
        // that text on an async thread so the disk write does not block the main thread.
        config.set("storage.auto-accept-players", autoAcceptValues);
        config.set("storage.incoming-tpa-disabled", incomingTpaValues);
        config.set("storage.incoming-tpahere-disabled", incomingTpaHereValues);
        tpaConfigFile.snapshot();

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> tpaConfigFile.save());
    }
}
