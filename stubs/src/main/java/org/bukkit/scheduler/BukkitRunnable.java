package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's BukkitRunnable, not the real API: a task that the server runs on its ticks. */
public abstract class BukkitRunnable implements Runnable {
	private boolean cancelled;

	public void runTaskLater(Plugin plugin, long delay) {
		// Unchecked; Bukkit throws when this task is already scheduled.
		Bukkit.getServer().schedule(this, delay, 0);
	}

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}

	/** Stops the runs still to come. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
