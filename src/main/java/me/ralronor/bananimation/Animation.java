/*
 * Intercepts /ban and /tempban typed by players before normal command handling, cancels them, and
 * after permission, argument, online and exemption checks opens a selection menu aimed at the
 * named player. The target and sender go into static fields that the menus read when constructed,
 * so those fields are set first. Each new menu replaces the previous listener of its kind, and the
 * tempban path also rebuilds the shared Times menu. On enable the plugin registers itself as a
 * listener, writes default config values and registers a custom enchantment.
 */
package me.ralronor.bananimation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Animation extends JavaPlugin implements Listener {
	private Menu createTempban;
	private Menu2 createBan;
	/**
	 * Shared with Menu, whose click handler opens it when GUI.Time-GUI is not "false"; replaced on
	 * every /tempban.
	 */
	static Times createTimes;
	public static HashMap<Player, Player> ban = new HashMap<Player, Player>();
	/**
	 * Keyed by the sender and valued by the target; Menu fills it on construction and reads it
	 * through the whole temp-ban sequence.
	 */
	public static HashMap<Player, Player> tempban = new HashMap<Player, Player>();
	public static ArrayList<UUID> times = new ArrayList<UUID>();
	public static Player banpl;
	public static Player bansender;
	/**
	 * Read by the Menu constructor for the title and the tempban entry, so it must hold the
	 * current target before that constructor runs.
	 */
	public static Player tempbanpl;
	public static Player tempbansender;

	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		registerConfig();
		registerGlow();

	}

	private void registerConfig() {
		// Copies default values from the bundled config.yml into the loaded config, and saveConfig
		// then writes them out, so missing keys appear in the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		this.getLogger();
	}

	public void registerGlow() {
		try {
			// Bukkit accepts new enchantment registrations only while this static flag is true, so
			// it is forced on through reflection before registering.
			Field f = Enchantment.class.getDeclaredField("acceptingNew");
			f.setAccessible(true);
			f.set(null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A duplicate registration, as on a second enable, throws IllegalArgumentException,
			// which is ignored; other failures are printed.
			Glow glow = new Glow(999);
			Enchantment.registerEnchantment(glow);
		} catch (IllegalArgumentException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initialised when the plugin object is constructed, so the exemption message is read once and
	 * shared by both commands.
	 */
	String exempt =  ChatColor.translateAlternateColorCodes('&', 
			getConfig().getString("Messages.Ban-Exempt"));

	/**
	 * LOWEST priority lets this handler run before others and cancel the command before the server
	 * dispatches it.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPreCommand(PlayerCommandPreprocessEvent e) {
		// Splitting on single spaces means "/tempban Steve" gives two parts, while "/tempban
		// Steve" or "/tempban Steve 1d" give three and get the usage message.
		String[] args = e.getMessage().split(" ");
		Player p = e.getPlayer();
		if (args[0].equalsIgnoreCase("/ban")) {
			// Cancelled even when the checks below fail, so a rejected /ban never reaches another
			// handler of the command.
			e.setCancelled(true);
			if (p instanceof Player) {
				if (p.hasPermission("animation.ban")) {
					if (args.length == 2) {
						// Resolves only online players; an offline name gives null and the
						// not-found branch.
						Player target = Bukkit.getPlayer(args[1]);
						if (target != null) {
							if (target.hasPermission("essentials.ban.exempt")) {
								p.sendMessage(exempt);
								return;
							}
							banpl = target;
							bansender = p;
							// The menu it replaces stops listening, so only the newest acts on clicks.
							HandlerList.unregisterAll(this.createBan);
							this.createBan = new Menu2(this, null, null, null, null, null, null, null, null, null);
							this.createBan.show(p);
							String OpenMessage = ChatColor.translateAlternateColorCodes('&', Bukkit
									.getPluginManager().getPlugin("BanAnimation").getConfig().getString("GUI.Open-Message"));
							p.sendMessage(OpenMessage);
							// The configured sound name is upper-cased and looked up by enum name,
							// so lower-case names match, and an unknown name makes valueOf throw
							// IllegalArgumentException.
							p.playSound(p.getLocation(), Sound.valueOf(Bukkit.getPluginManager().getPlugin("BanAnimation")
									.getConfig().getString("GUI.Open-Sound").toUpperCase()), 1.0f, 1.0f);
						} else {
							p.sendMessage(ChatColor.RED + "The player you have specified does not exist!");
						}
					} else {
						p.sendMessage(ChatColor.RED + "ERROR: /ban <player>");
					}
				} else {
					p.sendMessage(ChatColor.RED + "You do not have permission to execute that command!");
				}
			} else {
				System.out.print("You must be a player to use that command!");
			}
		} else if (args[0].equalsIgnoreCase("/tempban")) {
			e.setCancelled(true);
			if (p instanceof Player) {
				if (p.hasPermission("animation.tempban")) {
					if (args.length == 2) {
						Player target = Bukkit.getPlayer(args[1]);
						if (target != null) {
							if (target.hasPermission("essentials.tempban.exempt")) {
								p.sendMessage(exempt);
								return;
							}
							// Both must be set before the Menu constructor below, which reads
							// them.
							tempbanpl = target;
							tempbansender = p;
							HandlerList.unregisterAll(this.createTempban);
							this.createTempban = new Menu(this, null, null, null, null, null, null, null, null, null);
							// The Times menu is also replaced here, since Menu's click handler
							// opens whichever instance createTimes holds.
							HandlerList.unregisterAll(createTimes);
							createTimes = new Times(this, null);
							this.createTempban.show(p);
							String OpenMessage = ChatColor.translateAlternateColorCodes('&', Bukkit
									.getPluginManager().getPlugin("BanAnimation").getConfig().getString("GUI.Open-Message"));
							p.sendMessage(OpenMessage);
							p.playSound(p.getLocation(), Sound.valueOf(Bukkit.getPluginManager().getPlugin("BanAnimation")
									.getConfig().getString("GUI.Open-Sound").toUpperCase()), 1.0f, 1.0f);
						} else {
							String notfound =  ChatColor.translateAlternateColorCodes('&', Bukkit
									.getPluginManager().getPlugin("BanAnimation").getConfig().getString("Messages.Player-Not-Found"));
							p.sendMessage(notfound);
						}
					} else {
						p.sendMessage(ChatColor.RED + "ERROR: /tempban <player>");
					}
				} else {
					String noperm =  ChatColor.translateAlternateColorCodes('&', Bukkit
							.getPluginManager().getPlugin("BanAnimation").getConfig().getString("Messages.noPerms"));
					p.sendMessage(noperm);
				}
			} else {
				System.out.print("You must be a player to use that command!");
			}
		}

	}



}
