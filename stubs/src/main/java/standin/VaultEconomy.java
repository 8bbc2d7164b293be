// Stand-in: an economy plugin behind Vault, balances kept in memory; a withdrawal beyond the balance fails.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

public final class VaultEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    /**
     * Not a member of Vault's Economy; it sets a balance directly.
     */
    public void set(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), amount); }

    @Override public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    @Override public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (!has(player, amount)) return new EconomyResponse(ResponseType.FAILURE);
        set(player, getBalance(player) - amount);
        // Vault's EconomyResponse also carries the amount, the new balance and an error message;
        // here it carries only the result type.
        return new EconomyResponse(ResponseType.SUCCESS);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        set(player, getBalance(player) + amount);
        return new EconomyResponse(ResponseType.SUCCESS);
    }
}
