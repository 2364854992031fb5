/*
 * Builds display values for player kills, economy balance and a coins amount, using Vault and
 * PlaceholderAPI when those plugins are enabled. reload must run first: it reads the placeholder
 * and fallback texts and looks up the economy, and the display methods read those fields. Balance
 * and coins each fall back to a configured unavailable text when their source is missing or fails.
 */
package com.fenvonix.aiotpa.hook;

import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class HookService {
    private final JavaPlugin plugin;

    /**
     * Vault economy provider. It is null when Vault is not enabled or no Economy service is
     * registered, and it is looked up again on each reload.
     */
    private Economy economy;
    private boolean placeholderApiAvailable;
    private String coinsPlaceholder;
    private String coinsUnavailableText;
    private String balanceUnavailableText;

    public HookService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload(FileConfiguration cfg) {
        this.coinsPlaceholder = cfg.getString("hooks.coins-placeholder", "%playerpoints_points%");
        this.coinsUnavailableText = cfg.getString("hooks.coins-unavailable", "N/A");
        this.balanceUnavailableText = cfg.getString("hooks.balance-unavailable", "N/A");

        // Checked only during reload, so PlaceholderAPI being enabled or disabled later takes
        // effect at the next reload.
        this.placeholderApiAvailable = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
        this.economy = setupEconomy();
    }

    /**
     * Returns null rather than throwing when Vault is absent or nothing has registered the Economy
     * service, and isVaultHooked reports this null as not hooked.
     */
    private Economy setupEconomy() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            return null;
        }

        RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (provider == null) {
            return null;
        }

        return provider.getProvider();
    }

    public int getKills(Player player) {
        // Clamps at zero so a negative statistic value is shown as 0.
        return Math.max(0, player.getStatistic(Statistic.PLAYER_KILLS));
    }

    public String getBalanceDisplay(Player player) {
        if (economy == null) {
            return balanceUnavailableText;
        }

        double amount = economy.getBalance(player);
        try {
            return economy.format(amount);
        } catch (Exception ignored) {
            // Used when the provider's own formatting throws. It gives US-style grouping with two
            // decimals, so 1234.5 becomes "$1,234.50".
            return String.format(Locale.US, "$%,.2f", amount);
        }
    }

    public String getCoinsDisplay(Player player) {
        if (!placeholderApiAvailable || coinsPlaceholder == null || coinsPlaceholder.isBlank()) {
            return coinsUnavailableText;
        }

        try {
            String resolved = PlaceholderAPI.setPlaceholders(player, coinsPlaceholder);
            // A null, blank or unchanged result counts as unresolved and shows the unavailable
            // text instead of the raw placeholder.
            if (resolved == null || resolved.isBlank() || resolved.equals(coinsPlaceholder)) {
                return coinsUnavailableText;
            }
            return resolved;
        } catch (Exception ignored) {
            return coinsUnavailableText;
        }
    }

    public boolean isVaultHooked() {
        return economy != null;
    }

    public boolean isPlaceholderApiAvailable() {
        return placeholderApiAvailable;
    }
}
