package org.bukkit;

/** Stand-in for Bukkit's 1.12 Sound, not the real API: the sounds config.yml names. */
public enum Sound {
	UI_BUTTON_CLICK, ENTITY_LIGHTNING_THUNDER, BLOCK_NOTE_BASS, BLOCK_NOTE_PLING
}
