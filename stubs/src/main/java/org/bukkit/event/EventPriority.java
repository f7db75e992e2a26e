package org.bukkit.event;

/** Stand-in for Bukkit's EventPriority, not the real API: handlers run in this order. */
public enum EventPriority {
	LOWEST, NORMAL
}
