// Stand-in host: a player typed in at the console; what the plugin shows it is printed as a line.
package com.fenvonix.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInPlayer extends StandInSender implements Player {
    private final StandInServer server;
    private final UUID uniqueId;
    private final Map<String, String> placeholders = new LinkedHashMap<>();
    private Location location;
    private InventoryView view;
    private boolean online = true;
    private int kills;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(name);
        this.server = server;
        // As on an offline-mode server, so the same name is the same player after a restart.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOffline() {
        online = false;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        // No PlayerTeleportEvent is called and the result is always true, while a real server
        // calls that event and gives false when it is cancelled.
        this.location = location.clone();
        show("teleported to " + StandInServer.where(location));
        return true;
    }

    @Override
    public int getStatistic(Statistic statistic) {
        // Gives the kill count whatever statistic is asked for, unlike a real player, which keeps
        // a value per statistic.
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    @Override
    public void sendActionBar(Component message) {
        show("actionbar: " + plain(message));
    }

    @Override
    public void showTitle(Title title) {
        show("title: " + plain(title.title()) + " / " + plain(title.subtitle()));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound + " " + volume + " " + pitch);
    }

    // Closes the menu that is open first, as a client does.
    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is called here, while Bukkit calls it and does not open a menu
        // whose event is cancelled.
        closeInventory();
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }
        };
        show("menu opened: " + describe(inventory));
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) {
            return;
        }
        Inventory inventory = view.getTopInventory();
        view = null;
        show("menu closed");
        server.callEvent(new InventoryCloseEvent(this, inventory));
    }

    public void click(int rawSlot) {
        if (view == null) {
            show("no menu is open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, this, rawSlot);
        server.callEvent(event);
        // A click no listener cancels picks the item up, as in the game.
        if (!event.isCancelled()) {
            show("picked up slot " + rawSlot);
        }
    }

    // Title and size, then each slot whose item has a name: slot, material, name and lore.
    private static String describe(Inventory inventory) {
        StringBuilder line = new StringBuilder(plain(((StandInInventory) inventory).getTitle()))
                .append(", ").append(inventory.getSize()).append(" slots");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || plain(meta.displayName()).isBlank()) {
                continue;
            }
            line.append("; ").append(slot).append(' ').append(item.getType());
            if (meta instanceof SkullMeta skull && skull.getOwningPlayer() != null) {
                line.append(" of ").append(skull.getOwningPlayer().getName());
            }
            line.append(" \"").append(plain(meta.displayName())).append('"');
            List<String> lore = new ArrayList<>();
            for (Component part : meta.lore() == null ? List.<Component>of() : meta.lore()) {
                if (!plain(part).isBlank()) {
                    lore.add(plain(part));
                }
            }
            if (!lore.isEmpty()) {
                line.append(" [").append(String.join(" | ", lore)).append(']');
            }
        }
        return line.toString();
    }
}
