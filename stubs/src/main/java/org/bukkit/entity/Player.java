package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.Vector;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/**
 * Stand-in for a player on the server, not the real API: all that it is shown or undergoes is
 * printed, prefixed with its name, and its messages, action-bar texts and performed commands are
 * kept for the tests to read.
 */
public class Player extends HumanEntity {
	public final List<String> messages = new ArrayList<String>();
	public final List<String> actionBar = new ArrayList<String>();
	public final List<String> commands = new ArrayList<String>();
	private final String name;
	private final UUID uniqueId;
	private final Collection<String> permissions;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Inventory openInventory;
	private final Inventory inventory = new Inventory(null, 36, "inventory");
	private boolean allowFlight;

	public Player(String name, Collection<String> permissions, Location location) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.permissions = permissions;
		this.location = location;
	}

	private void show(String what) {
		Bukkit.getServer().print(name + " " + what);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public boolean hasPermission(String permission) {
		// Only the permissions given at join count here; a server also grants defaults and
		// operators' rights.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		show("receives: " + message);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		show("hears " + sound);
	}

	/** A copy, as the server hands out. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(),
				location.getYaw(), location.getPitch());
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * No PlayerTeleportEvent fires here, unlike on a server.
	 */
	public void teleport(Location to) {
		location = to;
		show("is teleported to " + to);
	}

	/** The console's move: a PlayerMoveEvent, then the player stands there unless a handler teleported it. */
	public void move(Location to) {
		Location from = location;
		Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(this, getLocation(), to));
		if (location == from) {
			location = to;
			show("moves to " + to);
		}
	}

	/** As on the server, a survival player can't be made to fly until flight is allowed. */
	public void setFlying(boolean flying) {
		if (flying && !allowFlight) {
			throw new IllegalArgumentException(name + " may not fly");
		}
		show("flying " + flying);
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		show("may fly " + allowFlight);
	}

	public Vector getVelocity() {
		// The same object every time, so changing it changes the player; a server hands out a
		// fresh vector.
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
		show("velocity " + velocity);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("opens menu " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				show("  slot " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	/** Its own 36 slots, the hotbar first. */
	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		// Null here when no menu is open; Bukkit's returns a view of the player's own inventory
		// instead.
		return openInventory;
	}

	@Override
	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			show("closes the menu");
		}
	}

	public void performCommand(String command) {
		// Only recorded here; a server runs the command.
		commands.add(command);
		show("performs " + command);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/** Spigot's additions to the player. */
	public class Spigot {
		public void sendMessage(ChatMessageType type, BaseComponent... components) {
			String text = BaseComponent.toLegacyText(components);
			if (type != ChatMessageType.ACTION_BAR) {
				Player.this.sendMessage(text);
				return;
			}
			actionBar.add(text);
			show("action bar: " + text);
		}
	}
}
