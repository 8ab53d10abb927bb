/* Stand-in for Bukkit's WorldSaveEvent, not the real API: one is sent for each world saved. */
package org.bukkit.event.world;

public class WorldSaveEvent {
}
