package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration, not the real API: a tree of maps read and written
 * through SnakeYAML, with the defaults behind it for any key it lacks.
 */
public class FileConfiguration {
	private final Map<String, Object> defaults;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public FileConfiguration(InputStream defaults) {
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().<Map<String, Object>>load(in);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			root = read(in);
		}
	}

	/** Writes the configuration, and with copyDefaults every default it lacks. */
	public void save(File file) throws IOException {
		if (copyDefaults) {
			copy(defaults, root);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = into.get(entry.getKey());
			if (value == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/** The value at a dotted path as text, or the default's; null when neither has it. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	/** The list at a dotted path, each item as text; empty when there is none. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item becomes text here, maps and nulls too; Bukkit keeps only strings and
				// primitive values.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	private Object get(String path) {
		Object value = find(root, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
}
