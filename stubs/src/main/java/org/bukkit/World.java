package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Stand-in for the server's one world, not the real one: flat, solid grass below GROUND and air
 * from there up. It counts the particles played; the server prints the count once a tick.
 */
public class World {
	public static final int GROUND = 64;
	int particles;

	/** The height of the highest block that is not air. */
	public int getHighestBlockYAt(Location location) {
		return GROUND - 1;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(y < GROUND ? Material.GRASS : Material.AIR);
	}

	public void playEffect(Location location, Effect effect, int data) {
		particles++;
	}

	/** Every player in the world hears it. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// All online players hear it here; a server reaches only those near the location.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			player.playSound(location, sound, volume, pitch);
		}
	}
}
