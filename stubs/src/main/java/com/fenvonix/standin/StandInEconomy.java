// Stand-in host: the economy Vault hands out, a balance per player (0 until set).
package com.fenvonix.standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public void setBalance(UUID player, double amount) {
        balances.put(player, amount);
    }

    @Override
    public String format(double amount) {
        // Fixed US format; real economies choose their own.
        return String.format(Locale.US, "%,.2f dollars", amount);
    }
}
