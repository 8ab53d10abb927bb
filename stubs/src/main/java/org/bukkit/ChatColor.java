/* Stand-in for Bukkit's ChatColor, not the real API: the colours TimedRanks sends. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_PURPLE('5'), GRAY('7'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
