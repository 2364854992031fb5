// Stand-in for Paper 1.20.4's org.bukkit.inventory.meta.ItemMeta: display name and lore as Adventure components.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {
    void displayName(Component displayName);

    Component displayName();

    void lore(List<? extends Component> lore);

    List<Component> lore();
}
