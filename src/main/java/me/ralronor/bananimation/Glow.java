/*
 * Subclasses Enchantment with nothing but a constructor that passes the id up.
 */
package me.ralronor.bananimation;

import org.bukkit.enchantments.Enchantment;

/**
 * The enchantment that makes menu items glow; Animation registers it under id 999.
 */
public class Glow extends Enchantment {

	public Glow(int id) {
		super(id);
	}
}
