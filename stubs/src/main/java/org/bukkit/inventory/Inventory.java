package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's Inventory, not the real API: a menu's slots, with its holder and title. */
public class Inventory {
	private final InventoryHolder holder;
	private final ItemStack[] items;
	private final String title;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	/** Sets the slot; each player who has this menu open is shown it. */
	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getOpenInventory() == this) {
				// Only prints a line here; Bukkit sends the slot change to viewers' clients.
				Bukkit.getServer().print(player.getName() + " menu slot " + slot + ": " + (item == null ? "empty" : item));
			}
		}
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}
}
