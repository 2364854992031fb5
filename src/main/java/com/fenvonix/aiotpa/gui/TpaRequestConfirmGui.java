/*
 * A confirmation menu opened for a player who is about to send a teleport request. It lays out a
 * bordered chest inventory from config keys with fallbacks: a cancel button, the target's head
 * with stats from the hook service, and a send button whose wording depends on the request type.
 * The instance listens for its viewer's clicks in that inventory until the viewer closes it, then
 * unregisters. Pressing send rechecks that the target is online and then sends either a
 * here-request or a normal request through the service.
 */
package com.fenvonix.aiotpa.gui;

import com.fenvonix.aiotpa.hook.HookService;
import com.fenvonix.aiotpa.tpa.TpaRequest;
import com.fenvonix.aiotpa.tpa.TpaService;
import com.fenvonix.aiotpa.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class TpaRequestConfirmGui implements Listener {
    private final JavaPlugin plugin;
    private final TpaService service;
    private final HookService hooks;

    private final Player viewer;
    private final Player target;
    /**
     * The type chooses the send button's wording, the head's lore, and which service method the
     * send click calls.
     */
    private final TpaRequest.RequestType type;
    private final Inventory inventory;
    private final int cancelSlot;
    private final int targetSlot;
    private final int sendSlot;

    public TpaRequestConfirmGui(JavaPlugin plugin, TpaService service, HookService hooks, Player viewer, Player target, TpaRequest.RequestType type) {
        this.plugin = plugin;
        this.service = service;
        this.hooks = hooks;
        this.viewer = viewer;
        this.target = target;
        this.type = type;

        // A blank or non-numeric configured size falls back to 27.
        int rawSize = parseInt(service.getText("gui.inventory-size", "27"), 27);
        // The size is clamped to the range 9 to 54 and rounded up to whole rows before any slot is
        // checked against it.
        int size = this.normalizeInventorySize(rawSize);
        // Each slot lands between 0 and size-1. In a 9-slot menu, a configured 20 becomes 8.
        this.cancelSlot = clampSlot(parseInt(service.getText("gui.cancel.slot", "11"), 11), size);
        this.targetSlot = clampSlot(parseInt(service.getText("gui.target.slot", "13"), 13), size);
        this.sendSlot = clampSlot(parseInt(service.getText("gui.send.slot", "15"), 15), size);

        // The title is filled with the target's name once. With no holder, the handlers recognize
        // this menu only by comparing against this inventory object.
        this.inventory = Bukkit.createInventory(null, size, service.getComponent("gui.title", "&6TPA Request", Map.of("%target%", target.getName())));
        render();
        // Registered at construction. Only this viewer's close event on this inventory removes the
        // listener.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void open() {
        this.viewer.openInventory(this.inventory);
    }

    private void render() {
        ItemStack filler = createItem(
            parseMaterial(this.service.getText("gui.filler.material", "GRAY_STAINED_GLASS_PANE"), Material.GRAY_STAINED_GLASS_PANE),
            this.service.getText("gui.filler.name", " "),
            List.of()
        );
        ItemStack border = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", List.of());

        int size = this.inventory.getSize();
        for (int i = 0; i < size; i++) {
            // The top and bottom rows and the outer columns get black panes; every other slot gets
            // the configurable filler.
            boolean onBorder = i < 9 || i >= size - 9 || i % 9 == 0 || i % 9 == 8;
            if (onBorder) {
                this.inventory.setItem(i, border);
            } else {
                this.inventory.setItem(i, filler);
            }
        }

        // Set after the fill so the buttons replace panes. Render order is cancel, send, then
        // head, so the head wins if their slots coincide.
        this.inventory.setItem(this.cancelSlot, createItem(
            parseMaterial(this.service.getText("gui.cancel.material", "RED_CONCRETE"), Material.RED_CONCRETE),
            this.service.getText("gui.cancel.name", "&cCancel"),
            this.service.getTextList("gui.cancel.lore", List.of("&7Close this menu.", "&cClick to cancel"), Map.of("%target%", this.target.getName()))
        ));
        // Name and lore keys and their fallbacks are picked by type, so TPA and TPA_HERE can be
        // worded separately in config.
        String sendNamePath = this.type == TpaRequest.RequestType.TPA_HERE ? "gui.send.name-tpahere" : "gui.send.name-tpa";
        String sendNameFallback = this.type == TpaRequest.RequestType.TPA_HERE ? "&aSend TPAHere" : "&aSend TPA";
        String sendLorePath = this.type == TpaRequest.RequestType.TPA_HERE ? "gui.send.lore-tpahere" : "gui.send.lore-tpa";
        List<String> sendLoreFallback = this.type == TpaRequest.RequestType.TPA_HERE
            ? List.of("&7Ask &f%target% &7to teleport to you", "&aClick to send")
            : List.of("&7Request teleport to &f%target%", "&aClick to send");
        this.inventory.setItem(this.sendSlot, createItem(
            parseMaterial(this.service.getText("gui.send.material", "GREEN_CONCRETE"), Material.GREEN_CONCRETE),
            this.service.getText(sendNamePath, sendNameFallback, Map.of("%target%", this.target.getName())),
            this.service.getTextList(sendLorePath, sendLoreFallback, Map.of("%target%", this.target.getName()))
        ));
        this.inventory.setItem(this.targetSlot, targetHead());
    }

    private ItemStack targetHead() {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        // Without skull meta, the head is returned bare.
        if (!(head.getItemMeta() instanceof SkullMeta meta)) {
            return head;
        }
        meta.setOwningPlayer(this.target);

        Map<String, String> placeholders = basePlaceholders();
        // One placeholder map fills both the name and the lore, so %kills%, %balance% and %coins%
        // can be used in either.
        meta.displayName(this.service.getComponent("gui.target.name", "&6%target%", placeholders));

        List<String> baseLore = this.type == TpaRequest.RequestType.TPA_HERE
            ? List.of("&7You are inviting this player to your location.", "&e", "&cKills: &f%kills%", "&aBalance: &f%balance%", "&6Coins: &f%coins%")
            : List.of("&7You are requesting to teleport to this player.", "&e", "&cKills: &f%kills%", "&aBalance: &f%balance%", "&6Coins: &f%coins%");
        String path = this.type == TpaRequest.RequestType.TPA_HERE ? "gui.target.lore-tpahere" : "gui.target.lore-tpa";
        List<String> lines = this.service.getTextList(path, baseLore, placeholders);
        List<Component> components = new ArrayList<>(lines.size());
        for (String line : lines) {
            components.add(ColorUtil.mm(line));
        }
        meta.lore(components);
        head.setItemMeta(meta);
        return head;
    }

    private Map<String, String> basePlaceholders() {
        // Stats are read once, when render runs. Map.of throws if any of these display values is
        // null.
        return Map.of(
            "%target%", this.target.getName(),
            "%kills%", String.valueOf(this.hooks.getKills(this.target)),
            "%balance%", this.hooks.getBalanceDisplay(this.target),
            "%coins%", this.hooks.getCoinsDisplay(this.target)
        );
    }

    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // A null meta, as for AIR, leaves the item without a name or lore.
        if (meta == null) {
            return item;
        }
        meta.displayName(ColorUtil.mm(name));
        if (!lore.isEmpty()) {
            List<Component> loreComponents = new ArrayList<>(lore.size());
            for (String line : lore) {
                loreComponents.add(ColorUtil.mm(line));
            }
            meta.lore(loreComponents);
        }
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Bukkit delivers every click to every registered instance. Only this viewer's clicks,
        // with this inventory on top, go further.
        if (!event.getWhoClicked().getUniqueId().equals(this.viewer.getUniqueId())) {
            return;
        }
        if (!event.getView().getTopInventory().equals(this.inventory)) {
            return;
        }

        // Cancelled before any slot check, so even clicks on panes or in the player's own
        // inventory move nothing.
        event.setCancelled(true);
        int rawSlot = event.getRawSlot();
        // Cancel is checked before send, so a slot shared by both acts as cancel. A click in the
        // bottom inventory has a raw slot of at least size and matches neither.
        if (rawSlot == this.cancelSlot) {
            this.viewer.closeInventory();
            this.service.sendMessage(this.viewer, "messages.gui-cancelled", "&eTeleport request cancelled.");
            this.service.playSound(this.viewer, "sounds.gui-cancel", "UI_BUTTON_CLICK,0.8,0.9");
            return;
        }

        if (rawSlot != this.sendSlot) {
            return;
        }

        // The target may have gone offline since the menu opened, so online status is checked
        // again before anything is sent.
        if (!this.target.isOnline()) {
            this.viewer.closeInventory();
            this.service.sendMessage(this.viewer, "messages.player-not-online", "&cThat player is not online.");
            this.service.playSound(this.viewer, "sounds.player-not-online", "BLOCK_NOTE_BLOCK_BASS,0.85,0.8");
            return;
        }

        // TPA_HERE goes through sendHereRequest; every other type goes through sendRequest.
        if (this.type == TpaRequest.RequestType.TPA_HERE) {
            this.service.sendHereRequest(this.viewer, this.target);
        } else {
            this.service.sendRequest(this.viewer, this.target);
        }
        // Closing after sending fires the close event that unregisters this listener.
        this.viewer.closeInventory();
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!event.getPlayer().getUniqueId().equals(this.viewer.getUniqueId())) {
            return;
        }
        if (!event.getInventory().equals(this.inventory)) {
            return;
        }
        // Removes every handler of this instance, so any later menu for the same viewer is handled
        // only by its own instance.
        HandlerList.unregisterAll(this);
    }

    private int parseInt(String input, int fallback) {
        try {
            // Any exception, including the one from trimming a null, yields the fallback.
            return Integer.parseInt(input.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private int normalizeInventorySize(int size) {
        int clamped = Math.max(9, Math.min(54, size));
        // Adding 8 before integer division rounds up to the next full row: 10 becomes 18, and 27
        // stays 27.
        return ((clamped + 8) / 9) * 9;
    }

    private int clampSlot(int slot, int size) {
        // With size 9, any configured slot above 8 lands on 8, and a negative slot lands on 0.
        return Math.max(0, Math.min(size - 1, slot));
    }

    private Material parseMaterial(String input, Material fallback) {
        if (input == null || input.isBlank()) {
            return fallback;
        }
        try {
            // Uppercasing makes the lookup case-insensitive. An unknown name makes valueOf throw,
            // and the fallback is returned instead.
            return Material.valueOf(input.trim().toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
