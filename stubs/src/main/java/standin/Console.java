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
import org.bukkit.Server;
import org.bukkit.entity.Player;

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
                case "join" -> server.addPlayer(w[1]);
                case "quit" -> server.removePlayer(player(w[1]));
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

    private void act(Player p, String[] w, String line) {
        if (w[1].startsWith("/")) server.dispatchCommand(p, line.substring(line.indexOf('/') + 1));
        else server.print("unknown action: " + line);
    }
}
