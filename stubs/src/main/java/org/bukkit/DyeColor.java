package org.bukkit;

/** Stand-in for Bukkit's 1.12 DyeColor, not the real API: the colours the plugin names. */
public enum DyeColor {
	RED((byte) 1), GREEN((byte) 2);

	private final byte dyeData;

	DyeColor(byte dyeData) {
		this.dyeData = dyeData;
	}

	/** This colour's data value as a dye item. */
	public byte getDyeData() {
		return dyeData;
	}
}
