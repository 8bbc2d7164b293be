// Stand-in: a CoinsEngine currency, with its balances kept in memory.
package su.nightexpress.coinsengine.api.currency;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Currency {
    private final String id;
    private final Map<UUID, Double> balances = new HashMap<>();

    public Currency(String id) { this.id = id; }

    public String getId() { return id; }
    public Map<UUID, Double> balances() { return balances; }
}
