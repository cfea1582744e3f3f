// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

/** A dotted path such as Values.Iron names a key in a section. */
public abstract class FileConfiguration
{
	private Map<String, Object> root = new LinkedHashMap<>();

	public void load(File file) throws IOException
	{
		root = Objects.requireNonNullElse(new Yaml().load(Files.readString(file.toPath())), new LinkedHashMap<>());
	}

	public void save(File file) throws IOException
	{
		Files.writeString(file.toPath(), new Yaml().dumpAsMap(root));
	}

	private Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public boolean getBoolean(String path, boolean def)
	{
		return get(path) instanceof Boolean value ? value : def;
	}

	public int getInt(String path, int def)
	{
		return get(path) instanceof Number value ? value.intValue() : def;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		Map<String, Object> section = root;
		for (int dot; (dot = path.indexOf('.')) > 0; path = path.substring(dot + 1))
			section = (Map<String, Object>) section.computeIfAbsent(path.substring(0, dot), key -> new LinkedHashMap<>());
		// A null value is stored as a null entry, whereas Bukkit removes the key.
		section.put(path, value);
	}
}
