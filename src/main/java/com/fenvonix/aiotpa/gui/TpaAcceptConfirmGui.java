/*
 * A confirmation menu shown to a player who is accepting a teleport request. It builds a bordered
 * chest inventory from config keys with fallbacks: a cancel button, the requester's head with
 * stats from the hook service, and a confirm button. Each instance registers itself as a listener
 * when constructed, handles clicks only from its viewer in its own inventory, and unregisters when
 * that viewer closes it. Confirming calls the service's accept with the requester's UUID, while
 * cancelling only closes the menu and reports. Construct an instance, then call open.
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
import java.util.UUID;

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

public class TpaAcceptConfirmGui implements Listener {
    private final JavaPlugin plugin;
    private final TpaService service;
    private final HookService hooks;

    private final Player viewer;
    private final Player requester;
    private final TpaRequest.RequestType requestType;
    private final Inventory inventory;
    /**
     * Captured at construction, so the confirm click accepts by this requester's UUID.
     */
    private final UUID requesterId;

    /**
     * All three slots are clamped into the normalized size. If two are configured alike they share
     * a slot, and the item placed later in render wins.
     */
    private final int cancelSlot;
    private final int requesterSlot;
    private final int confirmSlot;

    public TpaAcceptConfirmGui(JavaPlugin plugin, TpaService service, HookService hooks,
                               Player viewer, Player requester, TpaRequest.RequestType requestType) {
        this.plugin = plugin;
        this.service = service;
        this.hooks = hooks;
        this.viewer = viewer;
        this.requester = requester;
        this.requestType = requestType;
        this.requesterId = requester.getUniqueId();

        // Size, slots and title are all read before the inventory is created, because Bukkit fixes
        // an inventory's size at creation.
        int rawSize = parseInt(service.getText("gui.accept.inventory-size", "27"), 27);
        int size = this.normalizeInventorySize(rawSize);
        // Clamping keeps each slot inside the menu. With size 27, a configured 40 becomes 26 and
        // -3 becomes 0.
        this.cancelSlot = clampSlot(parseInt(service.getText("gui.accept.cancel.slot", "11"), 11), size);
        this.requesterSlot = clampSlot(parseInt(service.getText("gui.accept.requester.slot", "13"), 13), size);
        this.confirmSlot = clampSlot(parseInt(service.getText("gui.accept.confirm.slot", "15"), 15), size);

        // The inventory has no holder. Both handlers recognize the menu by comparing against this
        // exact inventory object.
        this.inventory = Bukkit.createInventory(null, size, service.getComponent(
            "gui.accept.title",
            "&6TPA Confirm",
            Map.of("%requester%", requester.getName())
        ));

        // Rendered once, so the requester's kills, balance and coins are a snapshot taken when the
        // menu is built.
        render();
        // Each instance stays a listener from here until its viewer closes this inventory.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void open() {
        this.viewer.openInventory(this.inventory);
    }

    private void render() {
        ItemStack filler = createItem(
            parseMaterial(this.service.getText("gui.accept.filler.material", "GRAY_STAINED_GLASS_PANE"), Material.GRAY_STAINED_GLASS_PANE),
            this.service.getText("gui.accept.filler.name", " "),
            List.of()
        );
        ItemStack border = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", List.of());

        int size = this.inventory.getSize();
        for (int i = 0; i < size; i++) {
            // A slot is on the border if it is in the first or last row or the first or last
            // column. For 27 slots the interior is slots 10 to 16, where the default buttons 11,
            // 13 and 15 sit. With 9 slots, every slot is border.
            boolean onBorder = i < 9 || i >= size - 9 || i % 9 == 0 || i % 9 == 8;
            if (onBorder) {
                this.inventory.setItem(i, border);
            } else {
                this.inventory.setItem(i, filler);
            }
        }

        // Buttons go in after the fill loop and replace the panes in their slots. The order is
        // cancel, confirm, then the head.
        this.inventory.setItem(this.cancelSlot, createItem(
            parseMaterial(this.service.getText("gui.accept.cancel.material", "RED_CONCRETE"), Material.RED_CONCRETE),
            this.service.getText("gui.accept.cancel.name", "&cCancel"),
            this.service.getTextList("gui.accept.cancel.lore", List.of("&7Close this menu.", "&cClick to cancel"), Map.of("%requester%", this.requester.getName()))
        ));
        this.inventory.setItem(this.confirmSlot, createItem(
            parseMaterial(this.service.getText("gui.accept.confirm.material", "GREEN_CONCRETE"), Material.GREEN_CONCRETE),
            this.service.getText("gui.accept.confirm.name", "&aConfirm"),
            this.service.getTextList("gui.accept.confirm.lore", List.of("&7Accept this teleport request.", "&aClick to confirm"), Map.of("%requester%", this.requester.getName()))
        ));
        this.inventory.setItem(this.requesterSlot, requesterHead());
    }

    private ItemStack requesterHead() {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        // If the item has no skull meta, a plain head with no name or lore is returned.
        if (!(head.getItemMeta() instanceof SkullMeta meta)) {
            return head;
        }
        meta.setOwningPlayer(this.requester);

        Map<String, String> placeholders = basePlaceholders();
        meta.displayName(this.service.getComponent("gui.accept.requester.name", "&6%requester%", placeholders));

        // The fallback wording follows the direction. For TPA_HERE the requester asks the viewer
        // to come to them; otherwise the requester wants to come to the viewer.
        List<String> fallback = this.requestType == TpaRequest.RequestType.TPA_HERE
            ? List.of("&7This player wants you to teleport to them.", "&e", "&cKills: &f%kills%", "&aBalance: &f%balance%", "&6Coins: &f%coins%")
            : List.of("&7This player wants to teleport to you.", "&e", "&cKills: &f%kills%", "&aBalance: &f%balance%", "&6Coins: &f%coins%");
        // Each request type reads its head lore from its own config key.
        String path = this.requestType == TpaRequest.RequestType.TPA_HERE
            ? "gui.accept.requester.lore-tpahere"
            : "gui.accept.requester.lore-tpa";
        List<String> lines = this.service.getTextList(path, fallback, placeholders);
        List<Component> lore = new ArrayList<>(lines.size());
        for (String line : lines) {
            lore.add(ColorUtil.mm(line));
        }
        meta.lore(lore);
        head.setItemMeta(meta);
        return head;
    }

    private Map<String, String> basePlaceholders() {
        // Map.of rejects null values, so each hook display must be non-null or building the menu
        // throws. The same map fills both the head's name and its lore.
        return Map.of(
            "%requester%", this.requester.getName(),
            "%kills%", String.valueOf(this.hooks.getKills(this.requester)),
            "%balance%", this.hooks.getBalanceDisplay(this.requester),
            "%coins%", this.hooks.getCoinsDisplay(this.requester)
        );
    }

    private ItemStack createItem(Material material, String name, List<String> loreLines) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // getItemMeta returns null for AIR, and then the bare item comes back with no name or
        // lore.
        if (meta == null) {
            return item;
        }

        meta.displayName(ColorUtil.mm(name));
        // An empty lore list leaves the lore unset instead of writing an empty list.
        if (!loreLines.isEmpty()) {
            List<Component> lore = new ArrayList<>(loreLines.size());
            for (String line : loreLines) {
                lore.add(ColorUtil.mm(line));
            }
            meta.lore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Every open instance receives every click on the server. The click is handled only if it
        // comes from this viewer and this inventory is on top.
        if (!event.getWhoClicked().getUniqueId().equals(this.viewer.getUniqueId())) {
            return;
        }
        if (!event.getView().getTopInventory().equals(this.inventory)) {
            return;
        }

        // Cancelled before any slot check, so clicks on panes or in the player's own inventory
        // move nothing while the menu is open.
        event.setCancelled(true);
        // Raw slots number the top inventory first. A click in the bottom inventory gives a value
        // at or above the size, so it never matches a clamped button slot.
        int slot = event.getRawSlot();
        // Cancel is checked first, so if cancel and confirm share a slot, the click cancels.
        if (slot == this.cancelSlot) {
            this.viewer.closeInventory();
            this.service.sendMessage(this.viewer, "messages.accept-gui-cancelled", "&eTeleport accept cancelled.");
            this.service.playSound(this.viewer, "sounds.gui-cancel", "UI_BUTTON_CLICK,0.8,0.9");
            return;
        }

        if (slot != this.confirmSlot) {
            return;
        }

        // Accept runs first. Closing afterwards fires the close event that unregisters this
        // listener.
        this.service.accept(this.viewer, this.requesterId);
        this.viewer.closeInventory();
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Only this viewer closing this exact inventory removes the listener; closing any other
        // inventory leaves it registered.
        if (!event.getPlayer().getUniqueId().equals(this.viewer.getUniqueId())) {
            return;
        }
        if (!event.getInventory().equals(this.inventory)) {
            return;
        }
        HandlerList.unregisterAll(this);
    }

    private int parseInt(String input, int fallback) {
        try {
            // Trimming a null input throws inside the try, so null, blank and non-numeric text all
            // return the fallback.
            return Integer.parseInt(input.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private int normalizeInventorySize(int size) {
        int clamped = Math.max(9, Math.min(54, size));
        // The size is first clamped to the range 9 to 54 and then rounded up to whole rows of 9.
        // For example, 30 becomes 36, 0 becomes 9 and 100 becomes 54.
        return ((clamped + 8) / 9) * 9;
    }

    private int clampSlot(int slot, int size) {
        // Clamps to the range 0 to size-1, so a high value lands on the last slot.
        return Math.max(0, Math.min(size - 1, slot));
    }

    private Material parseMaterial(String input, Material fallback) {
        if (input == null || input.isBlank()) {
            return fallback;
        }
        try {
            // Locale.ROOT keeps uppercasing independent of the server's locale. A name that is not
            // a Material constant makes valueOf throw, and the fallback is returned.
            return Material.valueOf(input.trim().toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
