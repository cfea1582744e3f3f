// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material type)
{
	public boolean isLiquid()
	{
		// Only WATER counts; Bukkit also treats lava as liquid.
		return type == Material.WATER;
	}
}
