/*
 * Builds the nine-slot temp-ban selection menu for the target stored in Animation and turns a
 * click into a temp-ban. The constructor records sender to target in Animation.tempban, fills
 * slots from config keys Item-1 to Item-9 and registers the menu as a listener. A click matched to
 * Item-N stores N in the shared static number. Depending on GUI.Time-GUI and GUI.Animation, it
 * then runs the ban command at once, opens the Times menu, or plays a launch and particle
 * sequence, freezes the target through onMove and runs the command 125 ticks later. command reads
 * number and the tempban entry when it runs.
 */
package me.ralronor.bananimation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Menu implements Listener {

	private Inventory inv;
	public static String name = null;
	/**
	 * Static and shared by every menu; command reads it at the time it runs, not at the click.
	 */
	public static int number = 0;
	/**
	 * Read from config each time a Menu is constructed; sent to the target's action bar when the
	 * animation starts.
	 */
	String caught = ChatColor.translateAlternateColorCodes('&', Bukkit.getPluginManager().getPlugin("BanAnimation")
			.getConfig().getString("Messages.ActionBar-Caught-Hacking"));
	/**
	 * UUIDs of targets held still by onMove: added 35 ticks after the click, removed at 125 ticks.
	 * Per instance, so only this menu's onMove sees them.
	 */
	public ArrayList<UUID> ban = new ArrayList<UUID>();
	
	public Menu(Plugin p, String first, String second, String third, String fourth, String fifth, String sixth,
			String seventh, String eighth, String nineth) {
		// Requires Animation.tempbanpl to be set; for a target Steve the title is green "TEMPBAN "
		// followed by italic "STEVE". The BanGUI1 holder is how onInventoryClick recognises this
		// inventory.
		inv = Bukkit.getServer().createInventory(new BanGUI1(), 9,
				ChatColor.translateAlternateColorCodes('&', "&aTEMPBAN &o"+Animation.tempbanpl.getName().toUpperCase()));
		
		if (!Animation.tempban.containsKey(p)) {
			// The sender is the key every later step uses to find the target.
			Animation.tempban.put(Animation.tempbansender, Animation.tempbanpl);
			createItems();
		}
		
		// Each instance listens until Animation unregisters it when the next menu for the same
		// command is made.
		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}

	
	private ItemStack createItems() {
		Plugin config = Bukkit.getPluginManager().getPlugin("BanAnimation");
		
		// Each Item-N.Material name is resolved with Material.matchMaterial, which ignores case
		// and accepts spaces in place of underscores.
		ItemStack first = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-1.Material")));
		ItemStack second = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-2.Material")));
		ItemStack third = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-3.Material")));
		ItemStack fourth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-4.Material")));
		ItemStack fifth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-5.Material")));
		ItemStack sixth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-6.Material")));
		ItemStack seventh = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-7.Material")));
		ItemStack eighth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-8.Material")));
		ItemStack nineth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-9.Material")));
		
		// i starts at 0, but there is no branch for Item-0, so only keys 1-9 are used, each once,
		// with its name and all its lore lines, also when it has none.
		for (int i = 0; i < 10 ; i++) {
			{
				if ( i == 1 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-1.Displayname"));
					List<String> loreList = new ArrayList<>();
					ItemMeta one = first.getItemMeta();
					one.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-1.Lore") ) {
						// Lore uses a regex rather than translateAlternateColorCodes: group 2 is
						// the code character, so "&aFast" becomes "§aFast", while "&r" and
						// upper-case "&A" stay as written, though the display-name translation
						// above would convert them.
						loreList.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					one.setLore(loreList);
					first.setItemMeta(one);
				}
				else if ( i == 2 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-2.Displayname"));
					List<String> loreList2 = new ArrayList<>();
					ItemMeta two = second.getItemMeta();
					two.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-2.Lore") ) {
						loreList2.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					two.setLore(loreList2);
					second.setItemMeta(two);
				}
				else if ( i == 3 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-3.Displayname"));
					List<String> loreList3 = new ArrayList<>();
					ItemMeta three = third.getItemMeta();
					three.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-3.Lore") ) {
						loreList3.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					three.setLore(loreList3);
					third.setItemMeta(three);
				}
				else if ( i == 4 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-4.Displayname"));
					List<String> loreList4 = new ArrayList<>();
					ItemMeta four = fourth.getItemMeta();
					four.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-4.Lore") ) {
						loreList4.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					four.setLore(loreList4);
					fourth.setItemMeta(four);
				}
				else if ( i == 5 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-5.Displayname"));
					List<String> loreList5 = new ArrayList<>();
					ItemMeta five = fifth.getItemMeta();
					five.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-5.Lore") ) {
						loreList5.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					five.setLore(loreList5);
					fifth.setItemMeta(five);
				}
				else if ( i == 6 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-6.Displayname"));
					List<String> loreList6 = new ArrayList<>();
					ItemMeta six = sixth.getItemMeta();
					six.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-6.Lore") ) {
						loreList6.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					six.setLore(loreList6);
					sixth.setItemMeta(six);
				}
				else if ( i == 7 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-7.Displayname"));
					List<String> loreList7 = new ArrayList<>();
					ItemMeta seven = seventh.getItemMeta();
					seven.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-7.Lore") ) {
						loreList7.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					seven.setLore(loreList7);
					seventh.setItemMeta(seven);
				}
				else if ( i == 8 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-8.Displayname"));
					List<String> loreList8 = new ArrayList<>();
					ItemMeta eight = eighth.getItemMeta();
					eight.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-8.Lore") ) {
						loreList8.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					eight.setLore(loreList8);
					eighth.setItemMeta(eight);
				}
				else if ( i == 9 ) {
					String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-9.Displayname"));
					List<String> loreList9 = new ArrayList<>();
					ItemMeta nine = nineth.getItemMeta();
					nine.setDisplayName(GUIDisplayName);
					for ( String GUILore : config.getConfig().getStringList("Item-9.Lore") ) {
						loreList9.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
					}
					nine.setLore(loreList9);
					nineth.setItemMeta(nine);
				}
			}
		}
		
		// Item-N goes to slot N-1, left to right.
		inv.setItem(0, first);
		inv.setItem(1, second);
		inv.setItem(2, third);
		inv.setItem(3, fourth);
		inv.setItem(4, fifth);
		inv.setItem(5, sixth);
		inv.setItem(6, seventh);
		inv.setItem(7, eighth);
		inv.setItem(8, nineth);
		return null;
		
	}

	/**
	 * Opens the same inventory object each time, so every viewer sees the same items.
	 */
	public void show(Player p) {
		p.openInventory(inv);
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		Plugin config = Bukkit.getPluginManager().getPlugin("BanAnimation");
		if (event.getInventory().getHolder() instanceof BanGUI1) {
			// Empty slots and air are ignored without cancelling, so those clicks behave normally.
			if (event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR) {
				Player player = (Player) event.getWhoClicked();
				

				
				// The clicked item's display name is compared with each configured Displayname;
				// the first match sets name and number. Matching depends on display names, so two
				// items with the same name resolve to the lower number. With no match, such as an
				// item in the player's own inventory, number stays 0: no selection.
				number = 0;
				for (int i = 0; i < 10; i++) {
					if ( i == 1 ) {
						if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-1.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
							name = event.getCurrentItem().getItemMeta().getDisplayName();
							number = i;
							break;
					}
				}
				else if ( i == 2 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-2.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 3 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-3.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 4 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-4.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 5 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-5.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 6 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-6.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 7 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-7.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				else if ( i == 8 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-8.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
				
				else if ( i == 9 ) {
					if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("Item-9.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
						name = event.getCurrentItem().getItemMeta().getDisplayName();
						number = i;
						break;
				}

			}
		}

				// Every non-empty click is cancelled, so items cannot be taken, and the menu
				// closes whether or not a match was found.
				event.setCancelled(true);
				player.closeInventory();

				if (number == 0) {
					return;
				}
				// Settings are compared as strings against "false", ignoring case; anything else,
				// including "true", counts as on. When Time-GUI is not "false", the Times menu
				// opens and GUI.Animation is not consulted.
				if (config.getConfig().getString("GUI.Time-GUI").equalsIgnoreCase("false") && config.getConfig().getString("GUI.Animation").equalsIgnoreCase("false")) {
					command(player, config);
					return;
				} else if (config.getConfig().getString("GUI.Time-GUI").equalsIgnoreCase("false")) {
					 // At 20 ticks per second: launch now, then flight, particles, action-bar
					 // message and freezing after 35 ticks (1.75 s), then unfreezing and the
					 // command after 125 ticks (6.25 s).
					 launch(player);
					 new BukkitRunnable() {
	
						 @Override
						 public void run() {
						 // A survival player may be made to fly only once flight is allowed.
						 Animation.tempban.get(player).setAllowFlight(true);
						 Animation.tempban.get(player).setFlying(true);
						 runHelix(Animation.tempban.get(player).getLocation(), Animation.tempban.get(player));
						 HotbarMessager.sendHotBarMessage(Animation.tempban.get(player), caught); 
						 // The contains check keeps a single entry per target.
						 if (!ban.contains(Animation.tempban.get(player).getUniqueId())) {
							 ban.add(Animation.tempban.get(player).getUniqueId());
						 }
						 
						 }
					 }.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 35L);
					 
					 new BukkitRunnable() {
	
							@Override
							public void run() {
								// The target is read and unfrozen before command runs, since
								// command replaces the sender's tempban entry with null.
								if (ban.contains(Animation.tempban.get(player).getUniqueId())) {
									ban.remove(Animation.tempban.get(player).getUniqueId());
								}
								command(player, config);
							}
							
					 }.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 125L);
					 
				} else {
					// Uses the shared Times instance that Animation rebuilds on each /tempban.
					Animation.createTimes.show(player);
				}

			}
		}

	}
	
	public void launch(Player player) {
		// getHighestBlockYAt uses only x and z, so the one-block lift does not change the result.
		Location loc = new Location(Animation.tempban.get(player).getWorld(), Animation.tempban.get(player).getLocation().getX(), Animation.tempban.get(player).getLocation().getY()+1,
    			Animation.tempban.get(player).getLocation().getZ());
    	int highest = Animation.tempban.get(player).getLocation().getWorld().getHighestBlockYAt(loc);
    	Location newloc = new Location(Animation.tempban.get(player).getWorld(), Animation.tempban.get(player).getLocation().getX(), highest, 
    			Animation.tempban.get(player).getLocation().getZ(), Animation.tempban.get(player).getLocation().getYaw(), Animation.tempban.get(player).getLocation().getPitch());
    	// The target moves to the highest block's Y at its own x and z, keeping yaw and pitch,
    	// only when the block there is not air; a target under cover is thus lifted to the
    	// surface.
    	if (!newloc.getBlock().getType().equals(Material.AIR)) {
    		Animation.tempban.get(player).teleport(newloc);
    	}
    	// Flight is switched off before the upward push; the delayed task turns it back on after
    	// 35 ticks.
    	Animation.tempban.get(player).setFlying(false);
    	// Adds 300 to the current vertical velocity, so 0.0 becomes 300.0.
    	double vel = Animation.tempban.get(player).getVelocity().getY()+300;
        Animation.tempban.get(player).setVelocity(Animation.tempban.get(player).getVelocity().setY(vel));
	}
	
	/**
	 * Fills %PLAYER%, %TIME% and %REASON% from Item-<number>.Duration and .Reason, as plain text,
	 * so "$" or "\" in those values is copied as written.
	 */
	public void command(Player player, Plugin config) {
		// With GUI.Temp-Ban-Command "tempban %PLAYER% %TIME% %REASON%", target Steve and number 3,
		// where Item-3.Duration is "7d" and Reason is "&cCheating", the result is "tempban Steve
		// 7d §cCheating". Colour codes are translated after substitution, so codes in the reason
		// are converted too.
		String command = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("GUI.Temp-Ban-Command").replace("%PLAYER%", Animation.tempban.get(player).getName())
				.replace("%TIME%", config.getConfig().getString("Item-" + number + ".Duration"))
				.replace("%REASON%", config.getConfig().getString("Item-" + number + ".Reason")));
		 // Runs as the clicking player, so that player's permissions decide whether the command
		 // succeeds.
		 player.performCommand(command);
		 if (Animation.tempban.containsKey(player)) {
			 // The sender keeps an entry, but its target becomes null.
			 Animation.tempban.put(player, null);
		 }
	}
	
	/**
	 * Two timers each draw at once and then every 20 ticks. cancel() only stops later runs and is
	 * checked before time++, so each draws six times, at time 0 to 5, over 100 ticks. The centre
	 * is the location passed in, fixed at the moment of the call.
	 */
	public void runHelix(Location loc, Player p) {
        new BukkitRunnable() {
            int time = 0;

            @Override
            public void run() {

            	if (time >= 5) {
            		cancel();
            	}
            	time++;
                for (int k = 0; k < 5; k++) {

            			// A vertical line of five points, from 3 blocks above loc down to 1 below.
            			Location finalLoc = new Location(loc.getWorld(), loc.getX(), loc.getY() + 3 - k, loc.getZ());
            			loc.getWorld().playEffect(finalLoc, Effect.COLOURED_DUST, 100);

                }
        }
    }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0L, 20L);
        
        new BukkitRunnable() {
            int time = 0;

            @Override
            public void run() {

            	if (time >= 5) {
            		cancel();
            	}
            	time++;
                // About 715 points as y falls from 5 to 0 in steps of 0.007. Height is 5 - y and
                // radius is y/3, so the spiral starts 5/3 blocks wide at loc's height and narrows
                // to the axis 5 blocks up, turning 5 radians per block of height.
                for (double y = 5; y >= 0; y-=0.007) {

                    double radius = 5;
            				radius = y/3;
                    double x = radius * Math.cos(5 * y);
                    double z = radius * Math.sin(5 * y);
                    double y2 = 5 - y;
                    Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY()+y2, loc.getZ() + z);
                    loc.getWorld().playEffect(loc2, Effect.COLOURED_DUST, 100);
                }

            }
        }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0L, 20L);
        
	}
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player p = event.getPlayer();
		Location loc = p.getLocation();
		// Only targets frozen by this menu are checked. A change of x, y or z is undone, while
		// turning the head alone changes none of them and is allowed.
		if (ban.contains(p.getUniqueId())) {
		    if ((event.getFrom().getX() != event.getTo().getX()) || (event.getFrom().getY() != event.getTo().getY()) || (event.getFrom().getZ() != event.getTo().getZ())) {
				// During the move event, getLocation still gives the position before the move, so
				// teleporting there sends the player back.
				p.teleport(loc);
		    }
		}
	}

}
