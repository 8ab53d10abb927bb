/* Stand-in for Bukkit's OfflinePlayer, not the real API. */
package org.bukkit;

public interface OfflinePlayer {
	String getName();

	/** Milliseconds since the epoch of the first join. */
	long getFirstPlayed();

	/** Milliseconds since the epoch of the last quit. */
	long getLastPlayed();
}
