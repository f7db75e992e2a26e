package org.bukkit;

/** Stand-in for Bukkit's ChatColor, not the real API: the colours the plugin names. */
public enum ChatColor {
	/**
	 * Only RED here; Bukkit's ChatColor has every colour and format.
	 */
	RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** Turns altChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll("\\Q" + altChar + "\\E([0-9a-fk-orA-FK-OR])", "\u00A7$1");
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
