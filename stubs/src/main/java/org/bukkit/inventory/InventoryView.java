// Stand-in for Paper 1.20.4's org.bukkit.inventory.InventoryView: what a player has open.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
}
