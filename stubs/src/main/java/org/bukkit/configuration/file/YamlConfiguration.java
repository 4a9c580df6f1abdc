// Stand-in for the Bukkit API: a YAML file's values by dotted path, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class YamlConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();
	private YamlConfiguration defaults;
	private boolean copyDefaults;
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) { // Empty when the file is missing
			try {
				config.load(file);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
	public void load(File file) throws IOException, InvalidConfigurationException {
		load(new FileInputStream(file));
	}
	public void load(InputStream in) throws IOException, InvalidConfigurationException { // Replaces what it held
		try (in) {
			Object loaded = new Yaml().load(in);
			// A top level that is not a map, such as a bare list, becomes an empty map here;
			// Bukkit's YamlConfiguration throws InvalidConfigurationException for it.
			root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
	}
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			copy(defaults.root, root);
		}
		file.getAbsoluteFile().getParentFile().mkdirs(); // Creates missing parent folders
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}
	private static void copy(Map<String, Object> from, Map<String, Object> to) { // Each missing default, nested sections too
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object had = to.putIfAbsent(entry.getKey(), entry.getValue());
			if (had instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) had);
			}
		}
	}
	public YamlConfiguration options() {
		return this;
	}
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}
	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}
	private Object get(String path) { // Falls back to the defaults when the key is missing
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	public boolean contains(String path) {
		return get(path) != null;
	}
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString(); // The text of a value that is not a string
	}
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			// Here every element becomes text, maps and null included; Bukkit keeps only strings
			// and primitive wrappers and skips the rest.
			values.forEach(value -> list.add(String.valueOf(value)));
		}
		return list;
	}
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}
	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}
}
