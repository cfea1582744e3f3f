// Bukkit API stand-in.
package org.bukkit.plugin;

import java.util.Map;

/** What a plugin's plugin.yml holds. */
public record PluginDescriptionFile(Map<String, Object> yaml)
{
	public String getName()
	{
		return (String) yaml.get("name");
	}

	public String getVersion()
	{
		return String.valueOf(yaml.get("version"));
	}
}
