// Stand-in for Paper 1.20.4's org.bukkit.inventory.Inventory: the members this plugin calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    void setItem(int index, ItemStack item);

    ItemStack getItem(int index);
}
