/*
 * Stand-in for Vault's Permission API and the permission plug-in behind it, not the real ones: one
 * group per player per world, "default" until set.
 */
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

public class Permission {
	private final Map<String, String> groups = new HashMap<String, String>();

	public String[] getPlayerGroups(World world, String player) {
		return new String[] { groups.getOrDefault(world.getName() + "/" + player, "default") };
	}

	public void setGroup(World world, String player, String group) {
		groups.put(world.getName() + "/" + player, group);
	}
}
