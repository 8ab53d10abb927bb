/* Stand-in for Bukkit's WorldLoadEvent, not the real API: sent when a world is loaded while the server runs. */
package org.bukkit.event.world;

public class WorldLoadEvent {
}
