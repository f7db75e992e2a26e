package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * The stand-in server's console, not the real server's: loads and enables each plugin jar named
 * on the command line, then reads standard input line by line: join NAME [PERMISSION...], chat
 * NAME TEXT, give NAME MATERIAL, click NAME SLOT, move NAME X Y Z, tick [N].
 */
public class Console {
	public final Server server;

	public Console(File folder, PrintStream out) {
		server = new Server(folder, out);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		for (String jar : args) {
			console.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.run(line);
		}
	}

	/** Loads a plugin jar, or a folder of its classes, and enables it. */
	public void load(File jar) {
		try {
			Plugin plugin = server.getPluginManager().loadPlugin(jar);
			server.getPluginManager().enablePlugin(plugin);
		} catch (Exception e) {
			server.out.println("[SEVERE] Could not load " + jar);
			e.printStackTrace(server.out);
		}
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("join")) {
				// Joining fires no PlayerJoinEvent here, unlike on a server.
				Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length),
						new Location(server.world, 0.5, World.GROUND, 0.5));
				server.players.put(words[1].toLowerCase(), player);
				server.print(words[1] + " joins");
			} else if (words[0].equals("chat")) {
				chat(player(words[1]), line.trim().split(" +", 3)[2]);
			} else if (words[0].equals("give")) {
				Player player = player(words[1]);
				ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase()));
				int slot = 0;
				while (player.getInventory().getItem(slot) != null) {
					slot++;
				}
				player.getInventory().setItem(slot, item);
				server.print(words[1] + " holds " + item + " in " + (slot < 9 ? "hotbar slot " + slot : "slot " + slot));
			} else if (words[0].equals("click")) {
				Player player = player(words[1]);
				Inventory menu = player.getOpenInventory();
				if (menu == null) {
					server.print(words[1] + " has no menu open");
					return;
				}
				// Past the menu's slots come the player's own, numbered as on the server: first the
				// 27 storage slots (own slots 9 to 35), then the hotbar (own slots 0 to 8).
				int raw = Integer.parseInt(words[2]);
				Inventory clicked = raw < menu.getSize() ? menu : player.getInventory();
				int slot = raw < menu.getSize() ? raw : (raw - menu.getSize() + 9) % 36;
				InventoryClickEvent event = new InventoryClickEvent(player, menu, clicked, slot, raw);
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled() && clicked.getItem(slot) != null) {
					// Not cancelled, the clicked item is taken out of its slot.
					server.print(words[1] + " takes " + clicked.getItem(slot) + " from slot " + raw);
					clicked.setItem(slot, null);
				}
			} else if (words[0].equals("move")) {
				player(words[1]).move(new Location(server.world, Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else if (words[0].equals("tick")) {
				int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				for (int i = 0; i < ticks; i++) {
					server.tick();
				}
			} else {
				server.print("Unknown line: " + line);
			}
		} catch (NoSuchPlayer e) {
			server.print("No player online named " + e.getMessage());
		} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
			server.print("Usage: join NAME [PERMISSION...] | chat NAME TEXT | give NAME MATERIAL | click NAME SLOT | move NAME X Y Z | tick [N]");
		}
	}

	private void chat(Player player, String text) {
		// Plain chat fires no event here; a server fires AsyncPlayerChatEvent first.
		if (!text.startsWith("/")) {
			for (Player each : server.getOnlinePlayers()) {
				each.sendMessage("<" + player.getName() + "> " + text);
			}
			return;
		}
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
		server.getPluginManager().callEvent(event);
		// An uncancelled command is only printed here, not run as a server would run it.
		if (!event.isCancelled()) {
			server.print(player.getName() + " dispatches " + text);
		}
	}

	private Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) {
			throw new NoSuchPlayer(name);
		}
		return player;
	}

	private static class NoSuchPlayer extends RuntimeException {
		NoSuchPlayer(String name) {
			super(name);
		}
	}
}
