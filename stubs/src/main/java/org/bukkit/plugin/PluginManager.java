package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginManager, not the real API: the loaded plugins by name, and events. */
public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	/** Loads a plugin jar, or a folder of its classes, through its own class loader, as plugin.yml says. */
	public Plugin loadPlugin(File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Plugin plugin = (Plugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put((String) description.get("name"), plugin);
		return plugin;
	}

	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin is ignored here; Bukkit ties handlers to it and refuses a plugin that is not
		// enabled.
		HandlerList.register(listener);
	}

	public void callEvent(Object event) {
		HandlerList.call(event);
	}
}
