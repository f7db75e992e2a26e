package org.bukkit;

/** Stand-in for Bukkit's 1.12 Material, not the real API: those the plugin, config.yml and the world use. */
public enum Material {
	AIR, GRASS, BARRIER, WOOL, DIAMOND_SWORD, FEATHER, DIAMOND_ORE, TNT, PAPER, BOOK, ROTTEN_FLESH, SLIME_BALL, IRON_DOOR;

	/** The material of that name, in any case, with spaces for underscores; null when none. */
	public static Material matchMaterial(String name) {
		try {
			// Numeric ids are not matched here, unlike in Bukkit 1.12.
			return valueOf(name.trim().toUpperCase().replaceAll("\\s+", "_"));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
