// Stand-in: Bukkit's Player (an interface there). Offline-mode UUID from the name; ops hold every permission.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender, AnimalTamer {
    private final String name;
    private final UUID uuid;
    private InventoryView view;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getName() { return name; }
    @Override public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }
    /**
     * Ignores the permission name and checks only op status; Bukkit also grants permissions that
     * default to true.
     */
    @Override public boolean hasPermission(String permission) { return isOp(); }
    public boolean isOp() { return Bukkit.getServer().ops().contains(name); }

    /**
     * No inventory open or close events fire here, unlike Bukkit.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory, this);
        inventory.getViewers().add(this);
        Bukkit.getServer().printMenu(this, inventory);
        return view;
    }

    public void closeInventory() {
        if (view != null) view.getTopInventory().getViewers().remove(this);
        view = null;
    }

    /** The menu open now, or null. */
    public InventoryView getOpenInventory() { return view; }
}
