// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.*;

public class Player implements HumanEntity, CommandSender
{
	public final String name;
	public final Set<String> permissions = new HashSet<>();
	public PlayerInventory inventory = new PlayerInventory(null);
	private final Set<PotionEffectType> effects = new HashSet<>();
	public Material eye = Material.AIR;
	public int air = 300;

	public Player(String name)
	{
		this.name = name;
	}

	@Override
	public boolean hasPermission(String permission)
	{
		// Only names added with perm count; Bukkit also grants plugin.yml permission defaults and
		// gives ops every permission.
		return permissions.contains(permission);
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("to " + name + ": " + message);
	}

	public boolean hasPotionEffect(PotionEffectType type)
	{
		return effects.contains(type);
	}

	public void addPotionEffect(PotionEffect effect)
	{
		effects.add(effect.type());
		System.out.println(name + " gains " + effect.type() + " for " + effect.duration() + " ticks");
	}

	public void removePotionEffect(PotionEffectType type)
	{
		if (effects.remove(type))
			System.out.println(name + " loses " + type);
	}

	public Location getEyeLocation()
	{
		return new Location(new Block(eye));
	}

	public int getMaximumAir()
	{
		return 300;
	}

	public int getRemainingAir()
	{
		return air;
	}
}
