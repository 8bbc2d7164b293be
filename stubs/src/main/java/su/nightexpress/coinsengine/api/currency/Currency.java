// Stand-in: a CoinsEngine currency, with its balances kept in memory.
package su.nightexpress.coinsengine.api.currency;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Currency {
    private final Map<UUID, Double> balances = new HashMap<>();

    public Map<UUID, Double> balances() { return balances; }
}
