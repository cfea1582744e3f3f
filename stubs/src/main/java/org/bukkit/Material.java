// Bukkit API stand-in.
package org.bukkit;

public enum Material
{
	/**
	 * Only these ten exist, so any other id gives null.
	 */
	AIR(0), WATER(8), PUMPKIN(86), DIAMOND(264), LEATHER_HELMET(298), CHAINMAIL_HELMET(302), IRON_HELMET(306),
	DIAMOND_HELMET(310), GOLD_HELMET(314), EMERALD(388);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public static Material getMaterial(int id)
	{
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
