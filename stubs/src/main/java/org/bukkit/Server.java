// Bukkit server stand-in: loads plugins/*.jar, then reads console lines that act for players.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.*;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> online = new ArrayList<>();
	private final List<ShapelessRecipe> recipes = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar")))
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");)
		{
			try
			{
				server.command(line);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		server.stop();
	}

	/** Loads a plugin jar or folder as a server does: plugin.yml, its main class, onEnable. */
	public void load(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.yaml().get("main")).getConstructor().newInstance();
		plugin.server = this;
		plugin.description = description;
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop()
	{
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
		plugins.clear();
		scheduler.cancelTasks();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public List<World> getWorlds()
	{
		// A single world holding every online player, unlike Bukkit, where each world keeps its
		// own players.
		return List.of(new World(online));
	}

	public void addRecipe(ShapelessRecipe recipe)
	{
		recipes.add(recipe);
	}

	/** Runs a plugin's command, or a verb that acts for the player it names. */
	public void command(String line) throws Exception
	{
		String[] words = line.trim().split(" +");
		// Commands match by name only; unlike Bukkit, aliases in plugin.yml are not looked up.
		for (JavaPlugin plugin : plugins)
			if (((Map<?, ?>) plugin.description.yaml().get("commands")).get(words[0]) instanceof Map<?, ?> command)
			{
				if (!plugin.onCommand(System.out::println, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
					System.out.println(((String) command.get("usage")).replace("<command>", words[0]));
				return;
			}
		// A Player object and its permissions, effects and air outlive quit and rejoin, unlike
		// Bukkit, which makes a new Player at each login.
		Player player = words.length > 1 ? players.computeIfAbsent(words[1], Player::new) : null;
		switch (words[0])
		{
			case "join":
				online.add(player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				online.remove(player);
				break;
			case "perm":
				player.permissions.add(words[2]);
				break;
			case "effect":
				player.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(words[2]), Integer.parseInt(words[3]) * 20, 0));
				break;
			case "helmet":
				ItemStack helmet = words[2].equals("none") ? null : new ItemStack(Material.valueOf(words[2]), 1);
				for (int i = 3; i < words.length; i++)
					helmet.addEnchantment(Enchantment.valueOf(words[i]), 1);
				player.inventory = new PlayerInventory(helmet);
				break;
			case "move":
				player.eye = Material.valueOf(words[2]);
				pluginManager.callEvent(new PlayerMoveEvent(player));
				break;
			case "air":
				player.air = Integer.parseInt(words[2]);
				break;
			case "craft":
				ShapelessRecipe given = new ShapelessRecipe(null);
				for (int i = 2; i < words.length; i++)
					given.addIngredient(1, Material.valueOf(words[i]));
				for (ShapelessRecipe recipe : recipes)
					if (recipe.ingredients().equals(given.ingredients()))
					{
						CraftItemEvent event = new CraftItemEvent(recipe, player);
						pluginManager.callEvent(event);
						System.out.println(event.cancelled ? "The craft is cancelled" : player.name + " crafts " + recipe.getResult());
						return;
					}
				System.out.println("No recipe takes " + given.ingredients());
				break;
			case "wait":
				for (int tick = Integer.parseInt(words[1]); tick > 0; tick--)
					scheduler.tick();
				break;
			default:
				System.out.println("Unknown command: " + words[0]);
		}
	}
}
