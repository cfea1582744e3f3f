// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;

/** Its ingredients are kept sorted, so that two lists of the same items are equal. */
public record ShapelessRecipe(ItemStack getResult, List<Material> ingredients)
{
	public ShapelessRecipe(ItemStack result)
	{
		this(result, new ArrayList<>());
	}

	public void addIngredient(int count, Material ingredient)
	{
		ingredients.addAll(Collections.nCopies(count, ingredient));
		ingredients.sort(null);
	}
}
