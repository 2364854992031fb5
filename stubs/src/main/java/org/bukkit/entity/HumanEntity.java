// Stand-in for Paper 1.20.4's org.bukkit.entity.HumanEntity: the members this plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity {
    String getName();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
