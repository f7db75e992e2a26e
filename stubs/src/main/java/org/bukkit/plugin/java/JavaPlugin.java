package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's JavaPlugin, not the real API. Ready when its constructor ends: its name
 * from plugin.yml through its own class loader, its data folder plugins/NAME in the server's
 * working folder, its config.yml there with the jar's config.yml as defaults.
 */
public abstract class JavaPlugin implements Plugin {
	private final File configFile;
	private final Logger logger;
	private FileConfiguration config;

	/**
	 * Works from any class loader; Bukkit's constructor throws unless the plugin class loader made
	 * it.
	 */
	public JavaPlugin() {
		String name;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			name = String.valueOf(new Yaml().<Map<?, ?>>load(in).get("name"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		configFile = new File(Bukkit.getServer().folder, "plugins/" + name + "/config.yml");
		logger = Logger.getLogger(name);
	}

	@Override
	public void onEnable() {
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"));
			try {
				if (configFile.exists()) {
					config.load(configFile);
				}
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Could not load " + configFile, e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public Logger getLogger() {
		return logger;
	}
}
