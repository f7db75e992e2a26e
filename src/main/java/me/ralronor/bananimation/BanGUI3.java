/*
 * Inventory holder with no inventory of its own, usable as a type tag.
 */
package me.ralronor.bananimation;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class BanGUI3 implements InventoryHolder
{
    public Inventory getInventory()
    {
        return null;
    }
}
