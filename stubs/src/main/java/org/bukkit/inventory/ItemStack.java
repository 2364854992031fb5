// Stand-in for Paper 1.20.4's org.bukkit.inventory.ItemStack: a material with a display name and lore.
package org.bukkit.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        if (type == Material.PLAYER_HEAD) {
            this.meta = new Skull();
        } else if (type != Material.AIR) {
            this.meta = new Meta();
        }
    }

    public Material getType() {
        return type;
    }

    // Null for AIR, which carries no meta.
    public ItemMeta getItemMeta() {
        // This is the live meta, not a copy as in Bukkit, so edits show without setItemMeta.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        // Always true; Bukkit returns false when the meta does not suit the material.
        return true;
    }

    private static class Meta implements ItemMeta {
        private Component displayName;
        private List<Component> lore;

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        @Override
        public List<Component> lore() {
            return lore;
        }
    }

    private static final class Skull extends Meta implements SkullMeta {
        private OfflinePlayer owner;

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public OfflinePlayer getOwningPlayer() {
            return owner;
        }
    }
}
