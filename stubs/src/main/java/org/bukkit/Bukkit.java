package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for Bukkit's static entry point, not the real API: it reaches the one running stand-in
 * server.
 */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/** An online player by its whole name, in any case; null when none. */
	public static Player getPlayer(String name) {
		// Whole names only here; Bukkit's getPlayer also matches the start of a name.
		return server.players.get(name.toLowerCase());
	}
}
