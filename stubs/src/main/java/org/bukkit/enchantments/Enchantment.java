package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's Enchantment, not the real API: enchantments registered by id. */
public class Enchantment {
	private static final Map<Integer, Enchantment> byId = new HashMap<Integer, Enchantment>();
	/** False once the server has started: plugins may then register no new enchantment. */
	private static boolean acceptingNew;
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public static void registerEnchantment(Enchantment enchantment) {
		// Only the id is checked here; Bukkit also refuses a name already taken.
		if (byId.containsKey(enchantment.id)) {
			throw new IllegalArgumentException("Cannot set already-set enchantment " + enchantment.id);
		}
		if (!acceptingNew) {
			throw new IllegalStateException("No longer accepting new enchantments");
		}
		byId.put(enchantment.id, enchantment);
	}
}
