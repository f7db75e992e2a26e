package me.ralronor.bananimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server in a temporary folder, loads the plugin from target/classes
 * through plugin.yml as a server does, and plays a session on its console.
 */
public class BanAnimationTest {
	/**
	 * Compared with the action-bar list, which keeps colour codes, so the codes belong to the
	 * expected text.
	 */
	private static final String CAUGHT = "\u00A74\u00A7lYou have been caught hacking!";
	/** An item with no lore, and one with two lines. */
	private static final String LORE = "Item-1:\n  Lore: []\nItem-2:\n  Lore:\n  - '&7Flying without permission'\n  - '&7in survival'\n";

	/**
	 * JUnit gives each test a fresh empty folder, so config.yml exists only when writeConfig wrote
	 * it.
	 */
	@TempDir
	Path folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/** Starts the server with the admin, Steve and Alex online, then runs the lines. */
	private Console start(String... lines) {
		// The new Server repoints Bukkit at itself and drops every event handler an earlier test
		// registered.
		Console console = new Console(folder.toFile(), new PrintStream(output, true));
		// Enabling reads config.yml, so writeConfig must run before start.
		console.load(new File("target/classes"));
		// Only Admin may ban; Steve and Alex join without permissions and serve as targets.
		run(console, "join Admin animation.ban animation.tempban", "join Steve", "join Alex");
		run(console, lines);
		return console;
	}

	private static void run(Console console, String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	private String output() {
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Goes through Bukkit's static server, so it finds players only once start has created that
	 * server.
	 */
	private static Player player(String name) {
		return Bukkit.getPlayer(name);
	}

	private void writeConfig(String yaml) throws Exception {
		Path config = folder.resolve("plugins/BanAnimation/config.yml");
		Files.createDirectories(config.getParent());
		Files.write(config, yaml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void enableWritesEveryDefaultAndKeepsTheOwnersSettings() throws Exception {
		// Only GUI.Animation is set. The save on enable fills in every missing default and
		// descends into GUI, so the owner's false survives beside the added keys.
		writeConfig("GUI:\n  Animation: false\n");
		start();
		String config = new String(Files.readAllBytes(folder.resolve("plugins/BanAnimation/config.yml")), StandardCharsets.UTF_8);
		assertTrue(config.contains("Animation: false"), config);
		assertTrue(config.contains("Temp-Ban-Command: tempban %PLAYER% %TIME% %REASON%"), config);
		assertTrue(config.contains("Item-9:"), config);
		// A handler or task that threw would leave a stack trace in the output.
		assertFalse(output().contains("Exception"), output());
	}

	@Test
	public void banOpensTheMenuOfConfiguredReasons() throws Exception {
		writeConfig(LORE);
		start("chat Admin /ban Steve");
		// Item-n lands in slot n-1: Item-1 in slot 0, Item-2 in slot 1, Item-9 in slot 8. The two
		// lore lines appear without their colour codes, and the empty lore list of Item-1 shows
		// none.
		assertTrue(output().contains("Admin opens menu BAN STEVE"), output());
		assertTrue(output().contains("Admin   slot 0: DIAMOND_SWORD \"Kill aura\""), output());
		assertTrue(output().contains("Admin   slot 1: FEATHER \"Fly\" lore [Flying without permission, in survival]"), output());
		assertTrue(output().contains("Admin   slot 8: IRON_DOOR \"Ban evasion\""), output());
		assertTrue(output().contains("Admin hears UI_BUTTON_CLICK"), output());
		// Exactly one message, kept with its colour code, unlike the printed output.
		assertEquals(Collections.singletonList("\u00A7aChoose the reason for the ban."), player("Admin").messages);
		// No dispatches line means the plugin cancelled the command event.
		assertFalse(output().contains("dispatches"), output());
	}

	@Test
	public void banByMenuShowsTheTargetItsCaughtMessageThenBans() {
		// First a click on an item of Admin's own, which is no reason and picks nothing.
		Console console = start("give Admin DIAMOND_SWORD", "chat Admin /ban Steve", "click Admin 36",
				"chat Admin /ban Steve", "click Admin 0", "tick 34");
		// After 34 ticks, Steve has been launched upward but has not yet been shown the message.
		assertTrue(output().contains("Steve velocity 0.0 300.0 0.0"), output());
		assertTrue(player("Steve").actionBar.isEmpty());
		run(console, "tick");
		// Tick 35 shows the message and plays all 720 particles within that single tick.
		assertEquals(Collections.singletonList(CAUGHT), player("Steve").actionBar);
		assertTrue(output().contains("tick 35: 720 particles"), output());
		run(console, "tick 89");
		// Nothing has been performed by tick 124. Admin performs the ban at tick 125, with the
		// reason of slot 0.
		assertTrue(player("Admin").commands.isEmpty());
		run(console, "tick");
		assertEquals(Collections.singletonList("ban Steve Kill aura"), player("Admin").commands);
		assertFalse(output().contains("Exception"), output());
	}

	@Test
	public void tempbanOpensTheTempbanMenu() throws Exception {
		writeConfig(LORE);
		start("chat Admin /tempban Steve");
		assertTrue(output().contains("Admin opens menu TEMPBAN STEVE"), output());
		assertTrue(output().contains("Admin   slot 0: DIAMOND_SWORD \"Kill aura\""), output());
		assertTrue(output().contains("Admin   slot 1: FEATHER \"Fly\" lore [Flying without permission, in survival]"), output());
		assertTrue(output().contains("Admin   slot 2: DIAMOND_ORE \"X-Ray\""), output());
		assertFalse(output().contains("dispatches"), output());
	}

	@Test
	public void tempbanWithoutTimeMenuOrAnimationBansAtOnceForTheItemsDuration() throws Exception {
		writeConfig("GUI:\n  Time-GUI: false\n  Animation: false\n");
		start("give Admin DIAMOND_SWORD", "chat Admin /tempban Steve", "click Admin 2", "chat Admin /tempban Alex",
				"click Admin 36");
		// With both options off, slot 2 bans at once for that item's 7d. The click at 36 hits
		// Admin's own sword in hotbar slot 0, so Alex is not banned.
		assertEquals(Collections.singletonList("tempban Steve 7d X-Ray"), player("Admin").commands);
		assertNull(player("Admin").getOpenInventory());
	}

	@Test
	public void tempbanWithoutTimeMenuBansAfterTheAnimation() throws Exception {
		writeConfig("GUI:\n  Time-GUI: false\n");
		Console console = start("chat Admin /tempban Steve", "click Admin 3", "tick 124");
		// With only the time menu off, the animation still runs: the message comes by tick 124 and
		// the tempban at tick 125, as with ban.
		assertEquals(Collections.singletonList(CAUGHT), player("Steve").actionBar);
		assertTrue(player("Admin").commands.isEmpty());
		run(console, "tick");
		assertEquals(Collections.singletonList("tempban Steve 3d Griefing"), player("Admin").commands);
	}

	@Test
	public void timeMenuChangesTheMinutesByTenNeverBelowTen() {
		Console console = start("give Admin FEATHER", "chat Admin /tempban Steve", "click Admin 0");
		// Choosing a reason opens the time menu, which starts at 10 minutes in slot 4.
		assertTrue(output().contains("Admin   slot 4: BARRIER \"10 minutes\" glow"), output());
		// 36 is Admin's own hotbar slot 0, not Decrease.
		run(console, "click Admin 0", "click Admin 8", "click Admin 8", "click Admin 0", "click Admin 36");
		// Slot 0 lowers and slot 8 raises the time by ten, so the clicks give 10 (held at the
		// minimum), 20, 30, then 20, and the own-slot click changes nothing. The menu showed 30 on
		// the way, but 20m is banned.
		assertTrue(output().contains("Admin menu slot 4: BARRIER \"30 minutes\" glow"), output());
		// Slot 4 confirms the time and starts the same 125-tick sequence, thunder included.
		run(console, "click Admin 4", "tick 124");
		assertTrue(output().contains("Admin hears ENTITY_LIGHTNING_THUNDER"), output());
		assertEquals(Collections.singletonList(CAUGHT), player("Steve").actionBar);
		assertTrue(player("Admin").commands.isEmpty());
		run(console, "tick");
		assertEquals(Collections.singletonList("tempban Steve 20m Kill aura"), player("Admin").commands);
	}

	@Test
	public void targetIsFrozenOnlyWhileTheAnimationPlays() {
		Console console = start("chat Admin /ban Steve", "click Admin 0", "move Steve 3 64 3");
		assertEquals(3, player("Steve").getLocation().getX());
		run(console, "tick 40", "move Steve 10 70 10");
		// At tick 40 the move is undone, so Steve stays at x 3.
		assertEquals(3, player("Steve").getLocation().getX());
		run(console, "tick 90", "move Steve 10 70 10");
		// At tick 130, past the ban at 125, Steve moves freely again.
		assertEquals(10, player("Steve").getLocation().getX());
	}

	@Test
	public void aReplacedMenuNoLongerActs() {
		Console console = start("chat Admin /tempban Steve", "click Admin 0", "click Admin 8", "click Admin 8",
				"click Admin 4", "tick 130", "chat Admin /tempban Alex", "click Admin 0", "click Admin 4", "tick 130");
		// Steve's menu was raised to 30 minutes, yet Alex's new one gives 10m, so no time carries
		// over from one menu to the next.
		assertEquals(Arrays.asList("tempban Steve 30m Kill aura", "tempban Alex 10m Kill aura"), player("Admin").commands);
		run(console, "chat Admin /ban Steve", "click Admin 0", "tick 130", "chat Admin /ban Alex", "click Admin 1", "tick 130");
		// Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
		// counts Alex's velocity lines.
		assertEquals(2, output().split("Alex velocity", -1).length - 1, output());
		// Index 2 holds Steve's ban, and index 3 Alex's with the slot 1 reason.
		assertEquals("ban Alex Fly hacking", player("Admin").commands.get(3));
		assertEquals(4, player("Admin").commands.size());
		assertFalse(output().contains("Exception"), output());
	}

	@Test
	public void refusalsOpenNoMenu() {
		// Nobody has no permissions; Mod holds the two exempt permissions.
		Console console = start("join Nobody", "join Mod essentials.ban.exempt essentials.tempban.exempt");
		String[][] cases = {
				{ "Nobody", "/ban Steve", "\u00A7cYou do not have permission to execute that command!" },
				{ "Nobody", "/tempban Steve", "\u00A7cYou may not tempban players!" },
				{ "Admin", "/ban", "\u00A7cERROR: /ban <player>" },
				{ "Admin", "/tempban Steve now", "\u00A7cERROR: /tempban <player>" },
				{ "Admin", "/ban Herobrine", "\u00A7cThe player you have specified does not exist!" },
				{ "Admin", "/tempban Herobrine", "\u00A7cThat player is not online!" },
				{ "Admin", "/ban Mod", "\u00A7cYou can not ban this player!" },
				{ "Admin", "/tempban Mod", "\u00A7cYou can not ban this player!" } };
		for (String[] refusal : cases) {
			// Cleared first so that exactly one message is expected per case, even when the same
			// player is refused again.
			player(refusal[0]).messages.clear();
			run(console, "chat " + refusal[0] + " " + refusal[1]);
			assertEquals(Collections.singletonList(refusal[2]), player(refusal[0]).messages, refusal[1]);
			assertNull(player(refusal[0]).getOpenInventory(), refusal[1]);
		}
		// None of the refused commands is dispatched, so the plugin cancels those events too.
		assertFalse(output().contains("dispatches"), output());
	}
}
