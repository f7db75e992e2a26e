package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's event, not the real API: a click, while a menu is open, on a slot of that
 * menu or of the player's own inventory.
 */
public class InventoryClickEvent {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final Inventory clicked;
	private final int slot;
	private final int rawSlot;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, Inventory clicked, int slot, int rawSlot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.clicked = clicked;
		this.slot = slot;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	/** The open menu, also when the click is in the player's own inventory. */
	public Inventory getInventory() {
		return inventory;
	}

	/** The slot in the clicked inventory, so the same number names a menu slot and an own one. */
	public int getSlot() {
		return slot;
	}

	/** The slot in the menu and own inventory counted as one: the menu's first. */
	public int getRawSlot() {
		return rawSlot;
	}

	/** The item in the clicked slot, or null. */
	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
