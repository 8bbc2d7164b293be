// Stand-in: a Minecraft server's console. It starts the stand-in server with a plugin jar and the Vault
// stand-in economy, and turns each line read from standard input into a join, a command or a game action.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import su.nightexpress.coinsengine.api.CoinsEngineAPI;

public final class Console {
    private final Server server;
    private final VaultEconomy vault = new VaultEconomy();

    public Console(File root, PrintStream out) {
        server = new Server(root, out);
        server.getPluginManager().addPlugin(() -> "Vault");
        server.getServicesManager().register(Economy.class, vault);
    }

    public Server server() { return server; }

    /** java -jar lantato-stubs-1.0.jar PLUGIN.jar: plugins/ lands in the working folder. */
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        URL jar = new File(args[0]).toURI().toURL();
        console.server.loadPlugin(new URLClassLoader(new URL[]{jar}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) console.run(line);
        console.run("stop");
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "stop" -> server.disablePlugins();
                case "join" -> fire(new PlayerJoinEvent(server.addPlayer(w[1])));
                case "quit" -> {
                    Player p = player(w[1]);
                    fire(new PlayerQuitEvent(p));
                    server.removePlayer(p);
                }
                case "op" -> server.ops().add(w[1]);
                case "console" -> server.dispatchCommand(server.getConsoleSender(), line.substring(line.indexOf('/') + 1));
                case "money" -> vault.set(new Player(w[1]), Double.parseDouble(w[2]));
                case "coins" -> CoinsEngineAPI.setBalance(new Player(w[2]), CoinsEngineAPI.createCurrency(w[1]), Double.parseDouble(w[3]));
                default -> act(player(w[0]), w, line);
            }
        } catch (RuntimeException e) {
            server.print("error in '" + line + "': " + e);
        }
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private void fire(Event event) { server.getPluginManager().callEvent(event); }

    /** NAME ACTION [MATERIAL|ENTITY]: fires the event that reports the action, as a server would. */
    private void act(Player p, String[] w, String line) {
        if (w[1].startsWith("/")) {
            server.dispatchCommand(p, line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (w[1]) {
            case "click" -> {
                InventoryView menu = p.getOpenInventory();
                if (menu == null) throw new IllegalStateException(p.getName() + " has no menu open");
                fire(new InventoryClickEvent(menu, SlotType.CONTAINER, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"), null));
            }
            case "break" -> fire(new BlockBreakEvent(new Block(Material.valueOf(w[2])), p));
            case "place" -> fire(new BlockPlaceEvent(new Block(Material.valueOf(w[2])), p));
            case "kill" -> {
                LivingEntity mob = new LivingEntity(EntityType.valueOf(w[2]));
                mob.setKiller(p);
                fire(new EntityDeathEvent(mob));
            }
            // Always the caught-fish state, while a real server also fires the cast and the other
            // states.
            case "fish" -> fire(new PlayerFishEvent(p, PlayerFishEvent.State.CAUGHT_FISH));
            case "eat" -> fire(new PlayerItemConsumeEvent(p, new ItemStack(Material.valueOf(w[2]))));
            case "itembreak" -> fire(new PlayerItemBreakEvent(p, new ItemStack(Material.valueOf(w[2]))));
            case "craft" -> {
                Inventory table = new Inventory(null, InventoryType.WORKBENCH, 10, "Crafting");
                table.setItem(0, new ItemStack(Material.valueOf(w[2])));
                fire(new CraftItemEvent(new InventoryView(table, p), SlotType.RESULT, 0, false));
            }
            case "shoot" -> fire(new EntityShootBowEvent(p));
            case "jump" -> fire(new PlayerStatisticIncrementEvent(p, Statistic.JUMP));
            case "enchant" -> fire(new EnchantItemEvent(p, new ItemStack(Material.valueOf(w[2]))));
            case "brew" -> {
                BrewerInventory stand = new BrewerInventory();
                stand.getViewers().add(p);
                fire(new BrewEvent(new Block(Material.BREWING_STAND), stand));
            }
            case "trade" -> {
                Inventory merchant = new Inventory(null, InventoryType.MERCHANT, 3, "Villager");
                merchant.setItem(2, new ItemStack(Material.EMERALD));
                fire(new InventoryClickEvent(new InventoryView(merchant, p), SlotType.RESULT, 2, false, null));
            }
            case "tame" -> fire(new EntityTameEvent(new LivingEntity(EntityType.valueOf(w[2])), p));
            case "egg" -> fire(new PlayerEggThrowEvent(p));
            case "breed" -> fire(new EntityBreedEvent(new LivingEntity(EntityType.valueOf(w[2])), p));
            case "glide" -> fire(new EntityToggleGlideEvent(p, true));
            case "pumpkin" -> {
                Inventory own = new Inventory(null, InventoryType.CRAFTING, 5, "Crafting");
                fire(new InventoryClickEvent(new InventoryView(own, p), SlotType.ARMOR, 5, false, new ItemStack(Material.CARVED_PUMPKIN)));
            }
            case "milk" -> fire(new PlayerBucketFillEvent(p, new ItemStack(Material.MILK_BUCKET)));
            case "fill" -> fire(new PlayerBucketFillEvent(p, new ItemStack(w.length > 2 ? Material.valueOf(w[2]) : Material.WATER_BUCKET)));
            default -> server.print("unknown action: " + line);
        }
    }
}
