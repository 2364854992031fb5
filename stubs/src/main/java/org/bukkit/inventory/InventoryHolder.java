// Stand-in for Paper 1.20.4's org.bukkit.inventory.InventoryHolder: the owner type createInventory takes (this plugin passes null).
package org.bukkit.inventory;

public interface InventoryHolder {
}
