// Stand-in: CoinsEngine's static API over in-memory currencies. An unknown currency id gives null.
package su.nightexpress.coinsengine.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import su.nightexpress.coinsengine.api.currency.Currency;

public final class CoinsEngineAPI {
    private static final Map<String, Currency> CURRENCIES = new HashMap<>();

    private CoinsEngineAPI() {}

    /** The stand-in server's way to create a currency, as CoinsEngine's own files would. */
    public static Currency createCurrency(String id) { return CURRENCIES.computeIfAbsent(id, k -> new Currency()); }

    public static Currency getCurrency(String id) { return CURRENCIES.get(id); }

    public static double getBalance(Player player, Currency currency) {
        return currency.balances().getOrDefault(player.getUniqueId(), 0.0);
    }

    public static void setBalance(Player player, Currency currency, double amount) {
        currency.balances().put(player.getUniqueId(), Math.max(0, amount));
    }

    public static void addBalance(Player player, Currency currency, double amount) {
        setBalance(player, currency, getBalance(player, currency) + amount);
    }

    public static void removeBalance(Player player, Currency currency, double amount) {
        setBalance(player, currency, getBalance(player, currency) - amount);
    }
}
