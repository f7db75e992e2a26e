package org.bukkit.event;

/** Stand-in for Bukkit's Listener, not the real API: an object whose @EventHandler methods get events. */
public interface Listener {
}
