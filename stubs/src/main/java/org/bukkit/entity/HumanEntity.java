package org.bukkit.entity;

/** Stand-in for Bukkit's HumanEntity, not the real API: one who clicks in a menu. */
public abstract class HumanEntity {
	public abstract void closeInventory();
}
