/*
 * Gives players extra underwater breathing time based on the helmet they wear, and reads the
 * seconds for each helmet and the crafting options from a YAML file. On enable, firstRun loads the
 * file into the static values, then AddHelmetRecipes registers the enchanting recipes from them.
 * After that the listener is registered and a repeating task warns players whose air is low. The
 * listener reads the static air and material fields directly, so configured values apply only
 * after firstRun has run. /dive reload reruns firstRun, and onDisable writes the loaded
 * configuration back.
 */
package com.github.Pelritra.DivingHelmet;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class DivingHelmet extends JavaPlugin
{
	/**
	 * The config path is relative to the server's working directory.
	 */
	static String mainDirectory = "plugins/Diving Helmet";
	File configFile = new File(mainDirectory + File.separator + "config.yml");
	FileConfiguration config;
	/**
	 * Air values are seconds of water breathing per helmet type; air is the fallback for other
	 * types and the value used when a configured entry is not a number.
	 */
	public static int air = 0;
	public static int airPumpkin = 2;
	public static int airLeather = 4;
	public static int airGold = 8;
	public static int airChain = 12;
	public static int airIron = 16;
	public static int airDiamond = 20;
	/**
	 * Item added next to the helmet in each enchanting recipe, enchantMaterialAmount times; both
	 * come from the Crafting section.
	 */
	public static Material enchantMaterial = Material.EMERALD;
	public static int enchantMaterialAmount = 1;
	boolean allowEnchantedHelmetCrafting = true;
	boolean showMessages = false;

	/**
	 * Id of the warning task; stays -1 until onEnable schedules it.
	 */
	int taskId = -1;

	@Override
	public void onEnable()
	{
		// Settings load before recipes are built so the recipes use the configured material and
		// amount; a failure is printed, and the listener and task are still registered with the
		// default values.
		try
		{
			firstRun();
			AddHelmetRecipes();
		}
		catch (Exception e){ e.printStackTrace();}
		getServer().getPluginManager().registerEvents(new DivingHelmetListener(this), this);
		// Runs on the main thread every 20 ticks (about once a second), first after 20 ticks.
		taskId = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
			@Override
			public void run()
			{
				int i = 0, j = 0;
				List<World> w = getServer().getWorlds();
				// j is reset after each world so each world's player list is scanned from its
				// start.
				while (i < w.size())
				{
					List<Player> p = w.get(i).getPlayers();
					while (j < p.size())
					{
						Player pl = p.get(j);
						if (pl.getMaximumAir() != pl.getRemainingAir())
						{
							// With messages off, the break ends the scan of this world's players
							// at the first one short of air.
							if (!showMessages)
								break;
							int a = pl.getRemainingAir();
							// Air is counted in ticks, so dividing by 20 gives whole seconds: 100
							// or 119 remaining ticks both give 5 and a warning, while 19 gives 0
							// and no warning.
							a = a/20;
							if (a <= 5 && a > 0)
							{
								pl.sendMessage(ChatColor.DARK_AQUA + "[Diving Helmet] " +
										ChatColor.RED + " only " + a + " seconds left!");
							}
						}
						j++;
					}
					j = 0;
					i++;
				}
			}
		}, 20, 20);
	}

	@Override
	public void onDisable()
	{
		saveYaml();
		if (getServer().getScheduler().isCurrentlyRunning(taskId))
			getServer().getScheduler().cancelTask(taskId);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("dive"))
		{
			// With no argument it prints the version and usage and returns false, which also makes
			// Bukkit show the command's usage text.
			if (args.length == 0)
			{
				sender.sendMessage(ChatColor.DARK_AQUA + "[Diving Helmet " + this.getDescription().getVersion() + " : By Helmsmith]");
				sender.sendMessage("/dive reload - to reload the config");
				return false;
			}
			// Reload rereads the file into the fields; recipes registered at enable are not
			// rebuilt, and any other argument does nothing but still returns true.
			if (args.length > 0 && args[0].equalsIgnoreCase("reload"))
			{
				try
				{
					firstRun();
				}
				catch (Exception e){ e.printStackTrace();}
			}
			return true;
		}

		return false;
	}

	/**
	 * A diamond, iron or gold helmet plus enchantMaterialAmount of enchantMaterial yields the same
	 * helmet with Aqua Affinity and Respiration 3, 2 or 1; nothing is added when enchanted
	 * crafting is turned off.
	 */
	public void AddHelmetRecipes()
	{
		if (!allowEnchantedHelmetCrafting)
			return;

		ItemStack result = new ItemStack(Material.DIAMOND_HELMET, 1);
		result.addEnchantment(Enchantment.OXYGEN, 3);
		result.addEnchantment(Enchantment.WATER_WORKER, 1);
		ShapelessRecipe recipe = new ShapelessRecipe(result);
		recipe.addIngredient(1, Material.DIAMOND_HELMET);
		recipe.addIngredient(enchantMaterialAmount, enchantMaterial);
		getServer().addRecipe(recipe);

		result = new ItemStack(Material.IRON_HELMET, 1);
		result.addEnchantment(Enchantment.OXYGEN, 2);
		result.addEnchantment(Enchantment.WATER_WORKER, 1);
		recipe = new ShapelessRecipe(result);
		recipe.addIngredient(1, Material.IRON_HELMET);
		recipe.addIngredient(enchantMaterialAmount, enchantMaterial);
		getServer().addRecipe(recipe);


		result = new ItemStack(Material.GOLD_HELMET, 1);
		result.addEnchantment(Enchantment.OXYGEN, 1);
		result.addEnchantment(Enchantment.WATER_WORKER, 1);
		recipe = new ShapelessRecipe(result);
		recipe.addIngredient(1, Material.GOLD_HELMET);
		recipe.addIngredient(enchantMaterialAmount, enchantMaterial);
		getServer().addRecipe(recipe);
	}


	/**
	 * Writes the last loaded config back; does nothing if no load has succeeded.
	 */
	public void saveYaml()
	{
		try
		{
			if (config != null)
				config.save(configFile);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Copies the bundled default file there first if none exists. A key that is present overrides
	 * its field, and a missing key is filled with the field's current value, so the final save
	 * writes every setting. Invalid YAML throws before config is replaced.
	 */
	private void firstRun() throws Exception
	{
		YamlConfiguration loaded = new YamlConfiguration();
		if(!configFile.exists())
			saveDefaultConfig();

		loaded.load(configFile);
		config = loaded;
		if (config.contains("showMessages"))
			showMessages = config.getBoolean("showMessages", false);
		else
			config.set("showMessages", showMessages);

		if (config.contains("Values.Pumpkin"))
			airPumpkin = config.getInt("Values.Pumpkin", air);
		else
			config.set("Values.Pumpkin", airPumpkin);

		if (config.contains("Values.Leather"))
			airLeather = config.getInt("Values.Leather", air);
		else
			config.set("Values.Leather", airLeather);

		if (config.contains("Values.Gold"))
			airGold = config.getInt("Values.Gold", air);
		else
			config.set("Values.Gold", airGold);

		if (config.contains("Values.Iron"))
			airIron = config.getInt("Values.Iron", air);
		else
			config.set("Values.Iron", airIron);

		if (config.contains("Values.Chain"))
			airChain = config.getInt("Values.Chain", air);
		else
			config.set("Values.Chain", airChain);

		if (config.contains("Values.Diamond"))
			airDiamond = config.getInt("Values.Diamond", air);
		else
			config.set("Values.Diamond", airDiamond);


		if (config.contains("Crafting.EnchantedHelmet"))
			allowEnchantedHelmetCrafting = config.getBoolean("Crafting.EnchantedHelmet", true);
		else
			config.set("Crafting.EnchantedHelmet", allowEnchantedHelmetCrafting);

		if (config.contains("Crafting.EnchantMaterial"))
		{
			// the configured value is an item id, not an enum position
			Material material = Material.getMaterial(config.getInt("Crafting.EnchantMaterial", Material.EMERALD.getId()));
			// An id with no matching material keeps the previous enchant material.
			if (material != null)
				enchantMaterial = material;
		}
		else
			config.set("Crafting.EnchantMaterial", enchantMaterial.getId());

		if (config.contains("Crafting.EnchantMaterialAmount"))
			enchantMaterialAmount = config.getInt("Crafting.EnchantMaterialAmount", 1);
		else
			config.set("Crafting.EnchantMaterialAmount", enchantMaterialAmount);

		config.save(configFile);
	}
}
