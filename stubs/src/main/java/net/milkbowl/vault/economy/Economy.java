// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the members this plugin calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    String format(double amount);
}
