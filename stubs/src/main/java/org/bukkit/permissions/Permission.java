/* Stand-in for Bukkit's Permission, not the real API: a node and the nodes that grant it. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
	private final String name;
	private final Map<String, Boolean> parents = new LinkedHashMap<String, Boolean>();

	public Permission(String name, String description) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addParent(String name, boolean value) {
		parents.put(name, value);
	}
}
