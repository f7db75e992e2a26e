/*
 * Holder type that lets Menu recognise clicks in its temp-ban inventory.
 */
package me.ralronor.bananimation;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class BanGUI1 implements InventoryHolder
{
    public Inventory getInventory()
    {
        return null;
    }
}
