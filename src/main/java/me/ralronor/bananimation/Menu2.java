/*
 * Builds a nine-slot ban menu from the BanAnimation config and plays a ban sequence on the chosen
 * target. The constructor records the sender-to-target pair in Animation.ban when the map lacks
 * the key it checks, fills the slots from Item-1 to Item-9 and registers the instance as a
 * listener, and show opens the menu. A click that matches a configured display name launches the
 * target upward. After 35 ticks it holds the target in flight with a particle helix and an
 * action-bar message, and after 125 ticks it runs the configured ban command as the clicker. The
 * ban list joins these steps, because onMove pins every player whose UUID it holds.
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

public class Menu2 implements Listener {

    /**
     * Created once in the constructor and reused by every call to show, so all viewers see the
     * same item stacks.
     */
    private Inventory inv;
    /**
     * Static, so it holds the display name from the latest matching click across every Menu2
     * instance.
     */
    public static String name = null;
    /**
     * Index of the last matched item (1 to 9). It selects Item-<number>.Reason when the delayed
     * ban command is built.
     */
    int number = 0;
    /**
     * Read from Messages.ActionBar-Caught-Hacking, with '&' codes translated, once when each
     * instance is created. Later config changes do not reach an instance that already exists.
     */
    String caught = ChatColor.translateAlternateColorCodes('&', Bukkit.getPluginManager().getPlugin("BanAnimation").getConfig().getString("Messages.ActionBar-Caught-Hacking"));

    // Arraylist holding UUIDs who are to be banned
    public ArrayList<UUID> ban = new ArrayList<UUID>();

    @SuppressWarnings("deprecation")
    public Menu2(Plugin p, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String nineth) {

        // BanGUI3 as holder is the marker onInventoryClick checks to recognise this menu. The
        // title reads Animation.banpl, so that must be set before construction; for a target named
        // steve the title is green "BAN " followed by italic "STEVE".
        inv = Bukkit.getServer().createInventory(new BanGUI3(), 9, ChatColor.translateAlternateColorCodes('&', "&aBAN &o" +  Animation.banpl.getName().toUpperCase()));
        if (!Animation.ban.containsKey(p)) {
            // Maps the command sender to the target player, and the click handler later finds the
            // target through this map using the clicking player.
            Animation.ban.put( Animation.bansender,  Animation.banpl);
            createItems();
        }
        // Register this event
        Bukkit.getServer().getPluginManager().registerEvents(this, p);
    }

    /**
     * Builds the nine menu items from config and places them in inv. Its return value is always
     * null, and the constructor discards it.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    private ItemStack createItems() {

        Plugin config = Bukkit.getPluginManager().getPlugin("BanAnimation");
        // ITEMS!!
        ItemStack first = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-1.Material")));
        // Each Item-N.Material string is resolved with Material.matchMaterial before any meta is
        // applied.
        ItemStack second = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-2.Material")));
        ItemStack third = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-3.Material")));
        ItemStack fourth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-4.Material")));
        ItemStack fifth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-5.Material")));
        ItemStack sixth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-6.Material")));
        ItemStack seventh = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-7.Material")));
        ItemStack eighth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-8.Material")));
        ItemStack nineth = new ItemStack(Material.matchMaterial(config.getConfig().getString("Item-9.Material")));


        // Starts at 0, but no branch handles Item-0, so its lore is read and ignored. Items 1 to 9
        // each get their name once, and all their lore lines, also when they have none.
        for (int i=0; i<10;i++) {
            // Lore comes from a string list, so a missing Item-N.Lore gives an empty list and the
            // item gets empty lore.
            List<String> Lore = config.getConfig().getStringList("Item-" + i + ".Lore");
            {
                if (i==1) {
                    // The display name is converted with translateAlternateColorCodes, so "&cFly"
                    // becomes the red text "Fly". This is the same form the click handler later
                    // compares against.
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-1.Displayname"));
                    List<String> loreList = new ArrayList<>();

                    // Bukkit hands back a copy of the meta, so the edits only reach the item
                    // through setItemMeta at the end of the branch.
                    ItemMeta one = first.getItemMeta();

                    one.setDisplayName(GUIDisplayName);

                    // Lore goes through a regex rather than translateAlternateColorCodes, so only
                    // lowercase codes 0-9, a-f and k-o become section-sign codes. For example
                    // "&cHacks" turns into "§cHacks", while "&R" stays as written.
                    for (String GUILore : Lore)
                        loreList.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    one.setLore(loreList);

                    first.setItemMeta(one);
                }

                else if (i==2) {
                    // Same steps as Item-1, applied to the stack for the second slot.
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-2.Displayname"));
                    List<String> loreList2 = new ArrayList<>();

                    ItemMeta two = second.getItemMeta();

                    two.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList2.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    two.setLore(loreList2);

                    second.setItemMeta(two);
                }

                else if (i==3) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-3.Displayname"));
                    List<String> loreList3 = new ArrayList<>();

                    ItemMeta three = third.getItemMeta();

                    three.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList3.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    three.setLore(loreList3);

                    third.setItemMeta(three);
                }

                else if (i==4) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-4.Displayname"));
                    List<String> loreList4 = new ArrayList<>();

                    ItemMeta four = fourth.getItemMeta();

                    four.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList4.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    four.setLore(loreList4);

                    fourth.setItemMeta(four);
                }

                else if (i==5) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-5.Displayname"));
                    List<String> loreList5 = new ArrayList<>();

                    ItemMeta five = fifth.getItemMeta();

                    five.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList5.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    five.setLore(loreList5);

                    fifth.setItemMeta(five);
                }

                else if (i==6) {
                    // Same pattern for Item-6, which lands in slot 5.
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-6.Displayname"));
                    List<String> loreList6 = new ArrayList<>();

                    ItemMeta six = sixth.getItemMeta();

                    six.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList6.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    six.setLore(loreList6);

                    sixth.setItemMeta(six);
                }

                else if (i==7) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-7.Displayname"));
                    List<String> loreList7 = new ArrayList<>();

                    ItemMeta seven = seventh.getItemMeta();

                    seven.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList7.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    seven.setLore(loreList7);

                    seventh.setItemMeta(seven);
                }

                else if (i==8) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-8.Displayname"));
                    List<String> loreList8 = new ArrayList<>();

                    ItemMeta eight = eighth.getItemMeta();

                    eight.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList8.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    eight.setLore(loreList8);

                    eighth.setItemMeta(eight);
                }

                else if (i==9) {
                    String GUIDisplayName = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-9.Displayname"));
                    List<String> loreList9 = new ArrayList<>();

                    ItemMeta nine = nineth.getItemMeta();

                    nine.setDisplayName(GUIDisplayName);

                    for (String GUILore : Lore)
                        loreList9.add(GUILore.replaceAll("(&([a-fk-o0-9]))", "\u00A7$2"));
                    nine.setLore(loreList9);

                    nineth.setItemMeta(nine);
                }
            }
        }

        // Put the items into the inventory
        inv.setItem(0, first);
        // The slot index is the item number minus one, so Item-2 sits in slot 1.
        inv.setItem(1, second);
        inv.setItem(2, third);
        inv.setItem(3, fourth);
        inv.setItem(4, fifth);
        inv.setItem(5, sixth);
        inv.setItem(6, seventh);
        inv.setItem(7, eighth);
        inv.setItem(8, nineth);

        // Callers get no item back; the useful result is the filled inv.
        return null;
    }

    // Call this method to open the GUI
    public void show(Player p) {
        // Every viewer opens the same shared inventory object held in inv.
        p.openInventory(inv);
    }

    // This handles the functions for the GUI.
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        
        // Config values are read fresh on each click, so display names and reasons follow the
        // currently loaded config.
        Plugin config = Bukkit.getPluginManager().getPlugin("BanAnimation");

        // Check for correct inventory holder, and not null
        if (event.getInventory().getHolder() instanceof BanGUI3) {
            // Empty slots and air are ignored, so no match is tried and the click is not
            // cancelled.
            if (event.getCurrentItem() != null &&
                    event.getCurrentItem().getType() != Material.AIR) {


                final Player player = (Player) event.getWhoClicked();
                // Finds which configured item was clicked by comparing its display name with each
                // Item-N.Displayname. The first match sets number, which later picks the ban
                // reason. If nothing matches, such as an item in the player's own inventory,
                // number keeps its previous value, which starts at 0.
                for (int i=0; i<10;i++) {

                    if (i==1) {
                        // Matching uses the translated config name, e.g. "&cFly" becomes "§cFly",
                        // compared exactly with the clicked item's display name. Any difference in
                        // colour codes or spacing means no match.
                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-1.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            // Stored in the static field before number is set, so name stays in
                            // step with the latest match.
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==2) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-2.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==3) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-3.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==4) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-4.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==5) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-5.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==6) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-6.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==7) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-7.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==8) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-8.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                    else if (i==9) {

                        if (ChatColor.translateAlternateColorCodes('&', config.getConfig().getString( "Item-9.Displayname")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            name = event.getCurrentItem().getItemMeta().getDisplayName();
                            number = i;
                            break;
                        }
                    }
                }
                // Cancelling keeps the clicked item from being taken, and it happens for any
                // non-air item in this view, even when no name matched.
                event.setCancelled(true);
                // The menu closes before the number check, so a click that matches nothing still
                // closes it.
                player.closeInventory();
                // No configured item was clicked, so there is no reason to ban for.
                if (number == 0) return;
                // Stops when the clicker has no target mapped, for example after an earlier
                // sequence has set the entry to null.
                if (Animation.ban.get(player) == null) return;
                // Point one block above the target's feet, used only as the column for the
                // highest-block lookup.
                final Location loc = new Location(Animation.ban.get(player).getWorld(),  Animation.ban.get(player).getLocation().getX(),  Animation.ban.get(player).getLocation().getY() + 1,  Animation.ban.get(player).getLocation().getZ());
                int highest =  Animation.ban.get(player).getLocation().getWorld().getHighestBlockYAt(loc);
                // Keeps the target's yaw and pitch, so a teleport to this spot moves them without
                // turning their view.
                Location newloc = new Location( Animation.ban.get(player).getWorld(),  Animation.ban.get(player).getLocation().getX(), highest,  Animation.ban.get(player).getLocation().getZ(),  Animation.ban.get(player).getLocation().getYaw(),  Animation.ban.get(player).getLocation().getPitch());
                // The target is moved only when the block at that height is not air.
                if(newloc.getBlock().getType() != Material.AIR) {
                    Animation.ban.get(player).teleport(newloc);
                }
                // Flight is switched off so that the launch velocity set next acts on a player who
                // is not flying.
                Animation.ban.get(player).setFlying(false);
                // Adds 300 to the current vertical speed; for example -0.08 becomes 299.92, which
                // sends the target sharply upward.
                double vel =  Animation.ban.get(player).getVelocity().getY() + 300;
                Animation.ban.get(player).setVelocity( Animation.ban.get(player).getVelocity().setY(vel));
                // Runs 35 ticks after the click, which is about 1.75 seconds at 20 ticks per
                // second, giving the launch time to carry the target up.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // A survival player may be made to fly only once flight is allowed.
                        Animation.ban.get(player).setAllowFlight(true);
                        // Flying while already airborne holds the target in place mid-air, and
                        // onMove then blocks position changes.
                        Animation.ban.get(player).setFlying(true);
                        // The helix is drawn around the target's position at this moment and does
                        // not follow them afterwards.
                        runHelix(Animation.ban.get(player).getLocation(),  Animation.ban.get(player));
                        HotbarMessager.sendHotBarMessage(Animation.ban.get(player), caught);
                        // The contains check keeps the UUID from being added twice when clicks
                        // repeat for the same target.
                        if (!ban.contains( Animation.ban.get(player).getUniqueId()))
                            ban.add( Animation.ban.get(player).getUniqueId()); }
                }.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 35L);
                // Fires 125 ticks after the click, 90 ticks after the freeze, so the helix's six
                // bursts over 100 ticks have finished.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The UUID is removed before the command runs, so onMove stops pinning the
                        // target first.
                        if (ban.contains( Animation.ban.get(player).getUniqueId()))
                            ban.remove( Animation.ban.get(player).getUniqueId());
                        // Builds the ban command from the GUI.Ban-Command template, filling
                        // %PLAYER% with the target's name and %REASON% from Item-<number>.Reason.
                        // The command runs as the clicking player, not as the console. Both
                        // placeholders are replaced as plain text, so a '$' or '\' in the name or
                        // reason is copied as written.
                        String command = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("GUI.Ban-Command").replace("%PLAYER%", Animation.ban.get(player).getName()).replace("%REASON%", config.getConfig().getString("Item-" + number + ".Reason")));
                        // performCommand uses the clicker's own permissions, so the command
                        // succeeds only if that player may run it.
                        player.performCommand(command);
                        // The key stays in the map with a null value, so the check at the null
                        // guard makes later clicks from this player return early until a new
                        // target is set.
                        if ( Animation.ban.containsKey(player))
                            Animation.ban.put(player, null); }
                }.runTaskLater(Bukkit.getPluginManager().getPlugin("BanAnimation"), 125L);
            }
            else { return; }
        }
    }

    /**
     * Starts two repeating particle tasks at loc, a vertical column and a narrowing spiral, each
     * firing every 20 ticks starting at once.
     */
    public void runHelix(Location loc, Player p) {

        new BukkitRunnable() {
            int time = 0;
            @Override
            public void run() {

                // cancel only stops future runs and the current run still draws, so each task
                // fires six times: at 0, 20, 40, 60, 80 and 100 ticks.
                if (time >= 5)
                    cancel();
                time++;

                for (int k = 0; k < 5; k++) {
                    // k from 0 to 4 gives five dust points at heights loc.Y+3 down to loc.Y-1.
                    final Location finalLoc = new Location(loc.getWorld(), loc.getX(), loc.getY() + 3 - k, loc.getZ());
                    loc.getWorld().playEffect(finalLoc, Effect.COLOURED_DUST, 100);
                }
            }
        }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0L, 20);


        new BukkitRunnable() {
            int time = 0;
            @Override
            public void run() {

                if (time >= 5)
                    cancel();
                time++;

                // Steps y from 5 to 0 by 0.007, about 715 points per run. The radius y/3 replaces
                // the 5 set just before it, so at y=5 the radius is about 1.67 at the bottom
                // (y2=0) and shrinks to 0 at the top (y2=5).
                for (double y = 5, radius; y >= 0; y -= 0.007) {
                    radius = 5;
                    radius = y / 3;

                    // The angle is 5*y radians, so the spiral winds about four times as y falls
                    // through its range of 5.
                    double x = radius * Math.cos(5 * y);
                    double z = radius * Math.sin(5 * y);
                    double y2 = 5 - y;


                    final Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y2, loc.getZ() + z);
                    loc.getWorld().playEffect(loc2, Effect.COLOURED_DUST, 100);
                }
            }
        }.runTaskTimer(Bukkit.getPluginManager().getPlugin("BanAnimation"), 0L, 20);
    }

    /**
     * Holds every player listed in ban in place while the freeze lasts.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent event) {

        Player p = event.getPlayer();
        Location loc = p.getLocation();

        if (ban.contains(p.getUniqueId())) {
            // Only x, y and z are compared, so a move that just turns the head (yaw or pitch) is
            // let through.
            if (event.getFrom().getX() != event.getTo().getX() || event.getFrom().getY() != event.getTo().getY() || event.getFrom().getZ() != event.getTo().getZ()) {
                // Teleports the player to the location they report at the moment of the move,
                // which pulls them back each time their coordinates change.
                p.teleport(loc);
            }
        }

    }
}
