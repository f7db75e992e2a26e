package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's Plugin, not the real API. */
public interface Plugin {
	FileConfiguration getConfig();

	void onEnable();
}
