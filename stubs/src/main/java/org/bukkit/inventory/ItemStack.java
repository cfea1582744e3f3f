// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public record ItemStack(Material getType, Map<Enchantment, Integer> getEnchantments)
{
	/**
	 * The amount is dropped, so every stack counts as one.
	 */
	public ItemStack(Material type, int amount)
	{
		this(type, new EnumMap<>(Enchantment.class));
	}

	public void addEnchantment(Enchantment enchantment, int level)
	{
		getEnchantments.put(enchantment, level);
	}

	public boolean containsEnchantment(Enchantment enchantment)
	{
		return getEnchantments.containsKey(enchantment);
	}

	@Override
	public String toString()
	{
		return getType + " " + getEnchantments;
	}
}
