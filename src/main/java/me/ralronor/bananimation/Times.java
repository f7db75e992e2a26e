/*
 * Builds a nine-slot tempban menu for the player held in Animation.tempbanpl: red wool in slot 0
 * lowers the ban length, the barrier in slot 4 shows it and confirms, and green wool in slot 8
 * raises it. Length changes in steps of 10 minutes and never drops below 10 through these clicks.
 * Confirming closes the menu and either runs the configured temp-ban command at once or first
 * lifts the target, freezes them through the ban list and draws particle effects.
 * Animation.tempban maps the clicking player to the target, and command stores null for that
 * player afterwards.
 */
package me.ralronor.bananimation;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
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

public class Times implements Listener {

	private Inventory inv;
	
	/**
	 * UUIDs of targets currently held in place by onMove during the animation.
	 */
	public ArrayList<UUID> ban = new ArrayList<UUID>();
	
	/**
	 * Read once per instance, when the object is built, with '&' colour codes translated.
	 */
	String caught = ChatColor.translateAlternateColorCodes('&', Bukkit.getPluginManager().getPlugin("BanAnimation").getConfig().getString("Messages.ActionBar-Caught-Hacking"));
	
	ItemStack first = new ItemStack(Material.BARRIER);
	/**
	 * Wool colour is chosen by the dye data value, so these two items differ only in colour.
	 */
	ItemStack second = new ItemStack(Material.WOOL, 1, DyeColor.RED.getDyeData());
	ItemStack third=  new ItemStack(Material.WOOL, 1, DyeColor.GREEN.getDyeData());
	
	ItemMeta one = first.getItemMeta();
	ItemMeta two = second.getItemMeta();
	ItemMeta three = third.getItemMeta();
	
	int minutes = 10;
    String unit = "Minutes";
    /**
     * The unit letter is taken once from "Minutes", giving "m"; later assignments to unit do not
     * change it.
     */
    String[] unitLetters = unit.split("");
    String unitLetter = unitLetters[0].toLowerCase();
	
	public Times(Plugin p, String first) {
	    inv = Bukkit.getServer().createInventory(new BanGUI2(), 9, ChatColor.translateAlternateColorCodes('&', "&aTEMPBAN &o" + Animation.tempbanpl.getName().toUpperCase()));
		// The three buttons are placed only when Animation.times does not yet hold the target.
		if(!Animation.times.contains(Animation.tempbanpl)) {
		   this.createItems();
		}
		// Each instance registers its own listener; Animation unregisters it when a new /tempban
		// replaces it, so only the newest acts on clicks in a BanGUI2 inventory.
		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}
	
	private ItemStack createItems() {
		// All three items receive this same Glow at level 1, with the level limit ignored by
		// passing true.
		Glow glow = new Glow(999);
		
		minutes = 10;
		
		if(minutes == 10) {
		one.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e&l10&8 &eminutes"));
		one.addEnchant(glow, 1, true);
		first.setItemMeta(one);
		}
		
		two.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cDecrease &l10"));
		two.addEnchant(glow, 1, true);
		second.setItemMeta(two);
		
		three.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aIncrease &l10"));		
		three.addEnchant(glow, 1, true);
		third.setItemMeta(three);
		
		inv.setItem(4, first);
		inv.setItem(0, second);
		inv.setItem(8, third);
	
		return null;
	}
	
	public void show(Player p) {
	  p.openInventory(inv);
	  // Reopening for a player with a mapped target resets the length to 10 minutes and relabels
	  // the centre item.
	  if(Animation.tempban.containsKey(p)) {
		minutes = 10;
	    unit = "minutes";
	    
	    ItemMeta one = first.getItemMeta();
		one.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e&l10&8 &eminutes"));
		first.setItemMeta(one);
		inv.setItem(4, first);
	  }
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		final FileConfiguration config = Bukkit.getPluginManager().getPlugin("BanAnimation").getConfig();
		
		// Only clicks in an inventory held by a BanGUI2 are handled, and empty slots are ignored.
		if(!(event.getInventory().getHolder() instanceof BanGUI2))return;
		if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)return;
		
	    final Player player = (Player)event.getWhoClicked();
	    
		// The raw slot, as own inventory slots 0, 4 and 8 are also numbered 0, 4 and 8 by getSlot.
		if(event.getRawSlot() == 4)
		{
			event.setCancelled(true);
			event.getWhoClicked().closeInventory();
			
			// Any value other than "false", with case ignored, plays the animation before banning.
			if(config.getString("GUI.Animation").equalsIgnoreCase("false")) {
			    command(player, config);
				Animation.times.remove(Animation.tempbanpl);
			    return;
			}
			
			// The target is placed one block above the highest block at their x and z, keeping yaw
			// and pitch, and is given 300 more upward velocity.
			final int highest = Animation.tempban.get(player).getLocation().getWorld().getHighestBlockYAt(Animation.tempban.get(player).getLocation());
		    final double vel = Animation.tempban.get(player).getVelocity().getY() + 300;
		    final Location newloc = new Location(Animation.tempban.get(player).getWorld(), Animation.tempban.get(player).getLocation().getX(), highest + 1, Animation.tempban.get(player).getLocation().getZ(), Animation.tempban.get(player).getLocation().getYaw(), Animation.tempban.get(player).getLocation().getPitch());
		   
		    String sound1 = config.getString("GUI.Ban-Sound");
		    
			// The config value must be an exact Sound constant name, because Sound.valueOf throws
			// IllegalArgumentException for any other name.
			player.getWorld().playSound(player.getLocation(), Sound.valueOf(sound1), 1, 1);
			
		    Animation.tempban.get(player).teleport(newloc);
		    Animation.tempban.get(player).setFlying(false);
		    Animation.tempban.get(player).setVelocity(Animation.tempban.get(player).getVelocity().setY(vel));
		    	
			// At 20 ticks per second this runs after 1.75 seconds. It draws the effects at the
			// target and adds them to ban so they cannot move.
			new BukkitRunnable() {
				 @Override
				 public void run() {									
		    	// A survival player may be made to fly only once flight is allowed.
		    	Animation.tempban.get(player).setAllowFlight(true);
		    	Animation.tempban.get(player).setFlying(true);
		    	
                 runHelix(Animation.tempban.get(player).getLocation(), Animation.tempban.get(player));
                 HotbarMessager.sendHotBarMessage(Animation.tempban.get(player), caught);
                 
		    	if(!ban.contains(Animation.tempban.get(player).getUniqueId()))
		        ban.add(Animation.tempban.get(player).getUniqueId());
		    	
				}
			}.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 35);
			
			// This runs after 6.25 seconds. It releases the target from ban before the ban command
			// runs.
			new BukkitRunnable() {
				 @Override
				 public void run() {
				   if(ban.contains(Animation.tempban.get(player).getUniqueId()))
				   ban.remove(Animation.tempban.get(player).getUniqueId());
				   command(player, config);
				   Animation.times.remove(Animation.tempbanpl);
				 }
			}.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 125);
	    }
		
		else if(event.getRawSlot() == 0)
		{
		 event.setCancelled(true);
		 
		 // Ten is the floor, so a decrease at 10 does nothing and plays no sound.
		 if(minutes == 10) {
		   return;
		 }
		 
		 // For example, 30 becomes 20 and the label reads "20 minutes".
		 minutes -= 10;
		    
		 unit = "minutes";
		 
		 ItemMeta one = first.getItemMeta();
		 one.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e&l" + minutes + " &e" + unit));
		 first.setItemMeta(one);
		 inv.setItem(4, first);
		 String sound2 = config.getString("GUI.Decrease-10-Sound");
		 
		 player.playSound(player.getLocation(), Sound.valueOf(sound2), 1, 1);
		 
	    }
		
		else if(event.getRawSlot() == 8)
		{
		 event.setCancelled(true);
		 
		 // There is no upper bound, so each click adds 10, for example 10 to 20 to 30.
		 minutes += 10;
		 
	     unit = "minutes";
         
 		 ItemMeta one = first.getItemMeta();
         one.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e&l" + minutes + " &e" + unit));
         first.setItemMeta(one);
         inv.setItem(4, first);
         
         String sound3 = config.getString("GUI.Increase-10-Sound");
         
	     player.playSound(player.getLocation(), Sound.valueOf(sound3), 1, 1);		 
        }
		
	}
	
	public void command(Player player, FileConfiguration config) {
	    // Replaced as plain text, so a '$' or '\' in the name, reason or time is copied as written.
	    String command = ChatColor.translateAlternateColorCodes('&', config.getString("GUI.Temp-Ban-Command").replace("%PLAYER%", Animation.tempban.get(player).getName()).replace("%REASON%", config.getString("Item-" + Menu.number + ".Reason")).replace("%TIME%", minutes + unitLetter));	
	    player.performCommand(command);
	    // The key stays in the map, but its target becomes null.
	    if(Animation.tempban.containsKey(player)) {
	      Animation.tempban.put(player, null);
   	    }
	}
	
	 public void runHelix(final Location loc, Player p)
	{
	  // This draws a vertical line of five dust points, from 3 blocks above loc down to 1 block
	  // below it, once a second. Because cancel does not return, the call that cancels still
	  // draws, giving six bursts.
	  new BukkitRunnable() {int time = 0;
		
		public void run()
		{
		  if (this.time >= 5)
			  cancel(); 
		  this.time += 1;
		  for (int k = 0; k < 5; k++) {
			  final Location finalLoc = new Location(loc.getWorld(), loc.getX(), loc.getY() + 3 - k, loc.getZ());
			  loc.getWorld().playEffect(finalLoc, Effect.COLOURED_DUST, 100);
		  }
		}
	  }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0, 20);
	  new BukkitRunnable() {int time = 0;
	  
		public void run()
		{
		  if (this.time >= 5)
			  cancel();
		  this.time += 1;
		  // This draws about 715 points. The radius shrinks from 5/3 at loc's height to 0 at 5
		  // blocks above, and the angle is 5y radians. For example, y = 3 gives radius 1 at height
		  // 2.
		  for (double y = 5.0; y >= 0.0D;  y -= 0.007D)
		  {
		    double radius = 5.0;
			radius = y / 3.0;
		    double x = radius * Math.cos(5.0 * y);
			double z = radius * Math.sin(5.0 * y);
		    double y2 = 5.0 - y;
			Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y2, loc.getZ() + z);
	        loc.getWorld().playEffect(loc2, Effect.COLOURED_DUST, 100);
		  }
		}
	  }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0, 20);
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		Location loc = p.getLocation();
		// Only x, y and z are compared, so a held player can still turn their head.
		if ((ban.contains(p.getUniqueId())) && ((event.getFrom().getX() != event.getTo().getX()) || (event.getFrom().getY() != event.getTo().getY()) || (event.getFrom().getZ() != event.getTo().getZ())))  
			p.teleport(loc);
	
	}	
}
