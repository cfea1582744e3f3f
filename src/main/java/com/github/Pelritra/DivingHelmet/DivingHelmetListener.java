/*
 * Gives water breathing to permitted players whose eyes are in liquid and who wear a qualifying
 * helmet, and blocks crafting of the enchanted helmets without permission. Move events drive the
 * effect: leaving liquid clears it along with the player's entry in enabled. The first move
 * underwater with a qualifying helmet grants an effect that lasts the helmet's configured seconds.
 * GetAir and HasLegitHelmet read the shared player field, so a handler must set it before calling
 * them.
 */
package com.github.Pelritra.DivingHelmet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * One listener instance serves every player, so player always holds whichever player triggered
 * the latest event; enabled holds the players who already got water breathing for this dive.
 */
public class DivingHelmetListener implements Listener
{
	public Set<Player> enabled = new HashSet<Player>();
	Player player;

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		player = e.getPlayer();
		// Join resets the player's entry and keeps it only if the effect carried over, so the next
		// move does not stack a fresh grant on that effect.
		enabled.remove(player);
		if (player.hasPotionEffect(PotionEffectType.WATER_BREATHING))
			enabled.add(player);

		// Players without dive.waterBreathing lose a carried-over effect here, because
		// onPlayerMove returns early for them and would never clear it.
		if (player.hasPotionEffect(PotionEffectType.WATER_BREATHING)&& !player.hasPermission("dive.waterBreathing"))
		{
			enabled.remove(player);
			player.removePotionEffect(PotionEffectType.WATER_BREATHING);
		}

	}

	@EventHandler // Blocks crafting enchanted helmets without the dive.craft permission
	public void onCraftItem(CraftItemEvent e)
	{
		ItemStack item = e.getRecipe().getResult();
		HumanEntity crafter = e.getWhoClicked();
		// Any recipe result carrying both Aqua Affinity and Respiration needs dive.craft, not only
		// the recipes this plugin adds.
		if (item.containsEnchantment(Enchantment.WATER_WORKER) && item.containsEnchantment(Enchantment.OXYGEN) && !crafter.hasPermission("dive.craft"))
		{
			if (crafter instanceof Player)
				((Player) crafter).sendMessage(ChatColor.DARK_AQUA + "[Diving Helmet] " + ChatColor.RED + "You don't have permission to craft this!");
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerMove(final PlayerMoveEvent event)
	{
		player = event.getPlayer();

		if (!player.hasPermission("dive.waterBreathing"))
			return;

		Block block = player.getEyeLocation().getBlock();
		if (!block.isLiquid())
		{
			// Surfacing removes the entry, so the next time the player goes under a new effect is
			// granted.
			enabled.remove(player);
			player.removePotionEffect(PotionEffectType.WATER_BREATHING);
			return;
		}
		// Without a qualifying helmet the effect is removed but the entry stays, so putting a
		// helmet back on underwater does not grant it again until the player leaves liquid.
		if (!HasLegitHelmet() && block.isLiquid())
		{
			player.removePotionEffect(PotionEffectType.WATER_BREATHING);
			return;
		}

		if (block.isLiquid()  && !enabled.contains(player))
		{ 
			enabled.add(player);
			// Seconds become ticks: an iron helmet at 16 seconds gives 320 ticks, with amplifier
			// 1.
			int extraTime = GetAir()*20;
			player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 
					extraTime, 1));
		}
	}

	/**
	 * The plugin instance is not kept; settings come from DivingHelmet's static fields.
	 */
	public DivingHelmetListener(DivingHelmet instance)
	{
	}

	/**
	 * Called only after HasLegitHelmet returns true, so helm is non-null and one of the six listed
	 * types, and the air fallback is not reached from onPlayerMove.
	 */
	public int GetAir()
	{
		ItemStack helm = player.getInventory().getHelmet();
		if (helm.getType() == Material.PUMPKIN)
			return DivingHelmet.airPumpkin;
		if (helm.getType() == Material.DIAMOND_HELMET)
			return DivingHelmet.airDiamond;
		if (helm.getType() == Material.GOLD_HELMET)
			return DivingHelmet.airGold;
		if (helm.getType() == Material.IRON_HELMET)
			return DivingHelmet.airIron;
		if (helm.getType() == Material.LEATHER_HELMET)
			return DivingHelmet.airLeather;
		if (helm.getType() == Material.CHAINMAIL_HELMET)
			return DivingHelmet.airChain;
		return DivingHelmet.air;
	}

	/**
	 * Only a pumpkin or one of the five helmet types without Respiration counts; an empty slot or
	 * a helmet enchanted with Respiration returns false.
	 */
	public boolean HasLegitHelmet()
	{
		ItemStack helm = player.getInventory().getHelmet();
		if (helm == null)
			return false;
		Map<Enchantment, Integer> enchantments = helm.getEnchantments();
		if (!enchantments.containsKey(Enchantment.OXYGEN))
		{
			if (helm.getType() == Material.CHAINMAIL_HELMET || helm.getType() == Material.GOLD_HELMET
					|| helm.getType() == Material.LEATHER_HELMET || helm.getType() == Material.IRON_HELMET
					|| helm.getType() == Material.PUMPKIN || helm.getType() == Material.DIAMOND_HELMET)
				return true;
		}
		return false;
	}

}
