package org.bukkit;

/** Stand-in for Bukkit's 1.12 Effect, not the real API: the particle the plugin plays. */
public enum Effect {
	COLOURED_DUST
}
