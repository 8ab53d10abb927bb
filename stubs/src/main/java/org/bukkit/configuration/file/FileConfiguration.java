/* Stand-in for Bukkit's FileConfiguration, not the real API: config.yml read with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration(Map<?, ?> values) {
		super(values);
	}

	/** Reads a YAML file; a missing or empty file gives an empty configuration. */
	public static FileConfiguration load(File file) {
		if (!file.exists()) {
			return new FileConfiguration(new LinkedHashMap<String, Object>());
		}
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			Map<?, ?> values = new Yaml().load(reader);
			return new FileConfiguration(values == null ? new LinkedHashMap<String, Object>() : values);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getString(String path) {
		return getString(path, null);
	}

	/** Gives the text of any scalar, so a number such as a rank time reads as its digits. */
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof Map ? def : String.valueOf(value);
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}
}
