/*
 * Routes balance checks, withdrawals, deposits and the currency label to one economy backend,
 * which init chooses from the configured provider name. Init builds only the hook for that
 * provider and keeps it only if the hook reports itself available; otherwise the provider stays
 * NONE. Every operation then switches on that one active value. Under NONE, getBalance returns 0,
 * has, withdraw and deposit return false, and the currency name is "coins". Init must run first:
 * until then the provider is NONE and every call gives those fallback results.
 */
package ru.lantato;

import java.util.Locale;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unified economy abstraction. Delegates to Vault or CoinsEngine.
 * With provider "none" (or an unavailable provider) status purchase is disabled but the plugin loads.
 */
public final class EconomyManager {

    public enum Provider { VAULT, COINSENGINE, NONE }

    private final JavaPlugin plugin;
    private final Logger log;
    private final ConfigManager cfg;

    /**
     * Stays NONE until init picks a working backend. Each hook field is set only in its own
     * branch, so whenever active is VAULT or COINSENGINE the matching hook exists.
     */
    private Provider active = Provider.NONE;
    private VaultHook vault;
    private CoinsEngineHook coinsEngine;

    public EconomyManager(JavaPlugin plugin, ConfigManager cfg) {
        this.plugin = plugin;
        this.log    = plugin.getLogger();
        this.cfg    = cfg;
    }

    public void init() {
        // Lowercasing with Locale.ROOT and trimming let a value like " CoinsEngine " match the
        // "coinsengine" case.
        String provider = cfg.economyProvider().toLowerCase(Locale.ROOT).trim();
        switch (provider) {
            case "coinsengine" -> {
                coinsEngine = new CoinsEngineHook(log, cfg.currencyId());
                if (coinsEngine.isAvailable()) {
                    active = Provider.COINSENGINE;
                    log.info("[lantaTo] Economy provider: CoinsEngine (currency: " + cfg.currencyId() + ")");
                } else {
                    active = Provider.NONE;
                    log.warning("[lantaTo] CoinsEngine not available. Economy disabled.");
                }
            }
            case "none" -> {
                // status purchase disabled, everything else works
                active = Provider.NONE;
                log.info("[lantaTo] Economy provider: none (status purchase disabled).");
            }
            // Any value other than "coinsengine" or "none" lands here, so a misspelled provider
            // such as "coinengine" falls back to trying Vault.
            default -> {
                // "vault" or unknown
                vault = new VaultHook(plugin);
                if (vault.isAvailable()) {
                    active = Provider.VAULT;
                    log.info("[lantaTo] Economy provider: Vault");
                } else {
                    active = Provider.NONE;
                    log.warning("[lantaTo] Vault not available (install Vault + an economy plugin). Economy features disabled. Set economy-provider: none to suppress this warning.");
                }
            }
        }
    }

    public Provider activeProvider() { return active; }

    public boolean isAvailable() { return active != Provider.NONE; }

    /** Get the player's balance in the active provider's currency. */
    public double getBalance(Player player) {
        return switch (active) {
            case VAULT       -> vault.getBalance(player);
            case COINSENGINE -> coinsEngine.getBalance(player);
            // Without a provider the balance reads as 0, so a price check fails instead of
            // throwing.
            case NONE        -> 0;
        };
    }

    /** Check if player has at least `amount`. */
    public boolean has(Player player, double amount) {
        return switch (active) {
            case VAULT       -> vault.has(player, amount);
            case COINSENGINE -> coinsEngine.has(player, amount);
            case NONE        -> false;
        };
    }

    /** Withdraw `amount` from player. Returns false on failure or without a provider. */
    public boolean withdraw(Player player, double amount) {
        return switch (active) {
            case VAULT       -> vault.withdraw(player, amount);
            // A withdrawal through CoinsEngine goes through its remove call, and a deposit goes
            // through its add call.
            case COINSENGINE -> coinsEngine.remove(player, amount);
            case NONE        -> false;
        };
    }

    /** Deposit `amount` to player. */
    public boolean deposit(Player player, double amount) {
        return switch (active) {
            case VAULT       -> vault.deposit(player, amount);
            case COINSENGINE -> coinsEngine.add(player, amount);
            case NONE        -> false;
        };
    }

    /** Currency display name for the active provider. */
    public String currencyName() {
        return switch (active) {
            case VAULT       -> cfg.vaultCurrencyName();
            // For CoinsEngine, the configured currency id doubles as the display name.
            case COINSENGINE -> cfg.currencyId();
            case NONE        -> "coins";
        };
    }
}
