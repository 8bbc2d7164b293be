/*
 * Connects to the Vault economy API only through reflection. It loads the Economy interface by
 * name, takes the registered provider, and resolves its balance, has, withdraw and deposit
 * methods. Every public call goes through isAvailable, which retries setup until it succeeds. Any
 * invocation error clears the ready flag, so the next call resolves everything again.
 */
package ru.lantato;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class VaultHook {

    private static final String ECONOMY_CLASS = "net.milkbowl.vault.economy.Economy";

    private final JavaPlugin plugin;
    private final Logger     log;

    /**
     * Typed as Object because the Economy class is only known at runtime.
     */
    private Object  economy;

    private Method mGetBalance;
    private Method mWithdrawPlayer;
    private Method mDepositPlayer;
    /**
     * Not required for readiness. If it stays null, invoking it throws, and has falls back to a
     * balance comparison.
     */
    private Method mHas;

    private boolean ready = false;

    public VaultHook(JavaPlugin plugin) {
        this.plugin = plugin;
        this.log    = plugin.getLogger();
    }

    public boolean isAvailable() {
        ensureInit();
        return ready;
    }

    /**
     * A Player is passed where the method takes OfflinePlayer. A result that is not a Number
     * counts as 0.
     */
    public double getBalance(Player player) {
        if (!isAvailable()) return 0.0;
        try {
            Object r = mGetBalance.invoke(economy, player);
            return r instanceof Number n ? n.doubleValue() : 0.0;
        } catch (Exception e) {
            log.warning("[lantaTo] Vault getBalance error: " + e.getMessage());
            invalidate();
            return 0.0;
        }
    }

    /**
     * On any invocation error, marks the hook not ready and compares getBalance with the amount
     * instead. getBalance then retries setup first.
     */
    public boolean has(Player player, double amount) {
        if (!isAvailable()) return false;
        try {
            Object r = mHas.invoke(economy, player, amount);
            return r instanceof Boolean b && b;
        } catch (Exception e) {
            invalidate();
            return getBalance(player) >= amount;
        }
    }

    /**
     * Success is read from the provider's response through isTransactionSuccess.
     */
    public boolean withdraw(Player player, double amount) {
        if (!isAvailable()) return false;
        try {
            Object r = mWithdrawPlayer.invoke(economy, player, amount);
            return isTransactionSuccess(r);
        } catch (Exception e) {
            log.warning("[lantaTo] Vault withdraw error: " + e.getMessage());
            invalidate();
            return false;
        }
    }

    public boolean deposit(Player player, double amount) {
        if (!isAvailable()) return false;
        try {
            Object r = mDepositPlayer.invoke(economy, player, amount);
            return isTransactionSuccess(r);
        } catch (Exception e) {
            log.warning("[lantaTo] Vault deposit error: " + e.getMessage());
            invalidate();
            return false;
        }
    }

    /**
     * Each early return leaves ready false, so setup is retried on the next call. A missing
     * provider therefore logs its warning again on each retry.
     */
    private void ensureInit() {
        if (ready) return;
        try {
            if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) return;

            Class<?> economyClass = Class.forName(ECONOMY_CLASS);

            RegisteredServiceProvider<?> reg =
                    plugin.getServer().getServicesManager().getRegistration(economyClass);
            if (reg == null) {
                log.warning("[lantaTo] Vault: no Economy provider registered. Install an economy plugin (EssentialsX, CMI, etc.).");
                return;
            }
            economy = reg.getProvider();

            mGetBalance     = findMethod(economyClass, "getBalance",
                                          OfflinePlayer.class);
            mWithdrawPlayer = findMethod(economyClass, "withdrawPlayer",
                                          OfflinePlayer.class, double.class);
            mDepositPlayer  = findMethod(economyClass, "depositPlayer",
                                          OfflinePlayer.class, double.class);
            mHas            = findMethod(economyClass, "has",
                                          OfflinePlayer.class, double.class);

            if (mGetBalance == null || mWithdrawPlayer == null || mDepositPlayer == null) {
                log.warning("[lantaTo] Vault: could not resolve Economy methods.");
                return;
            }

            ready = true;
            log.info("[lantaTo] Vault Economy connected: " + economy.getClass().getSimpleName());

        } catch (ClassNotFoundException ignored) {
            // Vault economy API is not on the classpath
        } catch (Exception e) {
            log.warning("[lantaTo] Vault init error: " + e.getMessage());
        }
    }

    private Method findMethod(Class<?> clazz, String name, Class<?>... params) {
        try { return clazz.getMethod(name, params); }
        catch (NoSuchMethodException e) { return null; }
    }

    /**
     * Reads transactionSuccess() from the response reflectively. A null response or a non-Boolean
     * result counts as failure, while a response without that method counts as success.
     */
    private boolean isTransactionSuccess(Object response) {
        if (response == null) return false;
        try {
            Object r = response.getClass()
                    .getMethod("transactionSuccess")
                    .invoke(response);
            return r instanceof Boolean b && b;
        } catch (Exception e) {
            // Response cannot be inspected; treat the transaction as successful
            return true;
        }
    }

    /**
     * Only clears the flag; the next ensureInit overwrites the provider and the resolved methods.
     */
    private void invalidate() {
        ready = false;
    }
}
