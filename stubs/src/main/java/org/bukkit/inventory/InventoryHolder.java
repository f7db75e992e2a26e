package org.bukkit.inventory;

/** Stand-in for Bukkit's InventoryHolder, not the real API: what owns an inventory. */
public interface InventoryHolder {
	Inventory getInventory();
}
