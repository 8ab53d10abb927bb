/* Stand-in for Bukkit's ConfigurationSection, not the real API: a YAML mapping. */
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	/** The keys of this mapping in the file's order; TimedRanks only asks for this level. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Object key : values.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	/** The value at a dotted path such as "connection.type", or null. */
	protected Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
}
