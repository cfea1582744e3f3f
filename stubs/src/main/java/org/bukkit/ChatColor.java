// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only these two of Bukkit's colours exist in this stub; the real enum has many more.
	 */
	DARK_AQUA, RED;

	@Override
	public String toString()
	{
		return "\u00a7" + "3c".charAt(ordinal());
	}
}
