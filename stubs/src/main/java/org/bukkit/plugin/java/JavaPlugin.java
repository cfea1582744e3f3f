// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	public Server server;
	public PluginDescriptionFile description;

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	/** Copies the plugin's config.yml into its data folder, unless one is there. */
	public void saveDefaultConfig() throws IOException
	{
		File file = new File("plugins/" + description.getName(), "config.yml");
		file.getParentFile().mkdirs();
		if (!file.exists())
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
	}

	/**
	 * Abstract here, so every plugin must define all three, while Bukkit gives them empty
	 * defaults.
	 */
	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
