// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Unlike Bukkit's, it extends no Event class and holds no inventory.
 */
public class CraftItemEvent
{
	private final ShapelessRecipe recipe;
	private final HumanEntity whoClicked;
	public boolean cancelled;

	public CraftItemEvent(ShapelessRecipe recipe, HumanEntity whoClicked)
	{
		this.recipe = recipe;
		this.whoClicked = whoClicked;
	}

	public ShapelessRecipe getRecipe()
	{
		return recipe;
	}

	public HumanEntity getWhoClicked()
	{
		return whoClicked;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
