/*
 * Connects to an external economy plugin's static API entirely through reflection, so this code
 * loads and runs whether or not that plugin is installed. ensureInit finds the API class by name,
 * resolves the configured currency object and then looks up get, add and remove balance methods
 * whose parameters fit that currency's runtime class. Each public call goes through isAvailable,
 * which repeats this lookup until it succeeds. Any failed invocation clears the ready flag, so the
 * next call resolves everything again.
 */
package ru.lantato;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class CoinsEngineHook {
    private static final String API_CLASS = "su.nightexpress.coinsengine.api.CoinsEngineAPI";

    private final Logger log;
    private final String currencyId;

    private Class<?> apiClass;
    private Object currency;
    private Method mGetBalance;
    private Method mAddBalance;
    private Method mRemoveBalance;

    /**
     * Set to true only after the currency object and all three balance methods have been resolved.
     */
    private boolean ready = false;

    public CoinsEngineHook(Logger log, String currencyId) {
        this.log        = log;
        this.currencyId = currencyId;
    }

    public boolean isAvailable() {
        ensureInit();
        return ready;
    }

    public double getBalance(Player player) {
        if (!isAvailable()) return 0;
        try {
            Object result = mGetBalance.invoke(null, player, currency);
            // A result that is not a Number is reported as a balance of 0.
            return result instanceof Number n ? n.doubleValue() : 0;
        } catch (Exception e) {
            log.warning("[lantaTo] CoinsEngine getBalance error: " + e.getMessage());
            invalidate();
            return 0;
        }
    }

    public boolean has(Player player, double amount) {
        // When the API is unavailable the balance reads as 0, so has(p, 0) is true but has(p,
        // 0.01) is false.
        return getBalance(player) >= amount;
    }

    public boolean add(Player player, double amount) {
        if (!isAvailable()) return false;
        try {
            mAddBalance.invoke(null, player, currency, amount);
            // True only means the invocation returned without throwing; the new balance is not
            // checked.
            return true;
        } catch (Exception e) {
            log.warning("[lantaTo] CoinsEngine addBalance error: " + e.getMessage());
            invalidate();
            return false;
        }
    }

    public boolean remove(Player player, double amount) {
        if (!isAvailable()) return false;
        try {
            mRemoveBalance.invoke(null, player, currency, amount);
            return true;
        } catch (Exception e) {
            log.warning("[lantaTo] CoinsEngine removeBalance error: " + e.getMessage());
            invalidate();
            return false;
        }
    }

    private void ensureInit() {
        if (ready) return;
        try {
            apiClass = Class.forName(API_CLASS);

            Method mGetCurrency = apiClass.getMethod("getCurrency", String.class);
            currency = mGetCurrency.invoke(null, currencyId);

            // The flag stays false, so this lookup and its warning repeat on every later call
            // until the currency exists.
            if (currency == null) {
                log.warning("[lantaTo] CoinsEngine: currency '" + currencyId + "' not found! Create it in CoinsEngine.");
                return;
            }

            // The currency's runtime class is used because findMethod accepts any parameter type
            // that this class can be assigned to.
            Class<?> currencyClass = currency.getClass();

            mGetBalance    = findMethod("getBalance",    Player.class, currencyClass);
            mAddBalance    = findMethod("addBalance",    Player.class, currencyClass, double.class);
            mRemoveBalance = findMethod("removeBalance", Player.class, currencyClass, double.class);

            if (mGetBalance == null || mAddBalance == null || mRemoveBalance == null) {
                log.warning("[lantaTo] CoinsEngine: required API methods not found. Is your CoinsEngine version compatible?");
                return;
            }

            ready = true;
            log.info("[lantaTo] CoinsEngine connected. Currency: " + currencyId);

        } catch (ClassNotFoundException ignored) {
            // CoinsEngine not installed — silent fail
        } catch (Exception e) {
            log.warning("[lantaTo] CoinsEngine init error: " + e.getMessage());
        }
    }

    /**
     * Scans the class's public methods, inherited ones included, for the first one with this name
     * and parameter count. A requested double matches a declared double or Double; any other
     * requested class matches when the declared type is that class or a supertype of it. Returns
     * null when nothing fits.
     */
    private Method findMethod(String name, Class<?>... params) {
        for (Method m : apiClass.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Class<?>[] pt = m.getParameterTypes();
            if (pt.length != params.length) continue;
            boolean match = true;
            for (int i = 0; i < params.length; i++) {
                if (params[i] == double.class) {
                    if (pt[i] != double.class && pt[i] != Double.class) { match = false; break; }
                } else {
                    if (!pt[i].isAssignableFrom(params[i])) { match = false; break; }
                }
            }
            if (match) return m;
        }
        return null;
    }

    private void invalidate() {
        ready = false;
    }
}
