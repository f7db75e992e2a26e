package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in for the Minecraft server, not the real one: one flat world, the online players, the
 * plugins and the scheduler's ticks. What players are shown or undergo is printed to out.
 */
public class Server {
	public final File folder;
	public final PrintStream out;
	public final World world = new World();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	private static class Task {
		final BukkitRunnable runnable;
		final long period;
		long due;

		Task(BukkitRunnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/** A new server in that working folder; it becomes the one Bukkit reaches, with no listeners. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Replaced freely here; Bukkit refuses to set its server a second time.
		Bukkit.server = this;
		HandlerList.unregisterAll();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		// No check here that size is a multiple of 9, which Bukkit requires.
		return new Inventory(holder, size, title);
	}

	/** Runs the task after delay ticks, then every period ticks while period is above 0. */
	public void schedule(BukkitRunnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, currentTick + delay, period));
	}

	/** One tick: runs the tasks due, those scheduled during it with no delay too. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.due > currentTick || task.runnable.isCancelled()) {
				continue;
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				out.println("[WARN] A task generated an exception at tick " + currentTick);
				e.printStackTrace(out);
			}
			if (task.period > 0) {
				task.due = currentTick + task.period;
			} else {
				task.runnable.cancel();
			}
		}
		tasks.removeIf(task -> task.runnable.isCancelled());
		for (Player player : players.values()) {
			// The stand-in models no flight: a velocity is spent within the tick.
			player.getVelocity().setY(0);
		}
		if (world.particles > 0) {
			out.println("tick " + currentTick + ": " + world.particles + " particles");
			world.particles = 0;
		}
	}

	/** Prints a line of what a player is shown, colour codes left out. */
	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}
}
