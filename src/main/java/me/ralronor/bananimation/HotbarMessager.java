/*
 * Converts legacy colour-coded text into chat components and sends them to one player's action bar
 * through the Spigot API.
 */
package me.ralronor.bananimation;

import org.bukkit.entity.Player;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Shows a message in a player's action bar, above the hotbar.
 */
public class HotbarMessager {

	public static void sendHotBarMessage(Player player, String message) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
	}
}
