/*
 * Runs the plugin end to end in the stub Server: each test loads it from ../classes, feeds console
 * lines through run and compares everything printed with the expected text. start stops the
 * running server, edits config.yml as text and loads a fresh one, so an edit applies only at the
 * next start or after dive reload. config.yml is deleted around every test, so the first start
 * must come before any edit.
 */
package com.github.Pelritra.DivingHelmet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DivingHelmetTest
{
	static final Path CONFIG = Path.of("plugins/Diving Helmet/config.yml");
	/**
	 * Player.sendMessage adds the "to alice: " part; the colour codes and tag are what the plugin
	 * is expected to put before each message.
	 */
	static final String TO_ALICE = "to alice: " + ChatColor.DARK_AQUA + "[Diving Helmet] " + ChatColor.RED;
	static final String WARNING = TO_ALICE + " only 4 seconds left!\n";
	static final String DIAMOND = "alice crafts DIAMOND_HELMET {OXYGEN=3, WATER_WORKER=1}\n";
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;

	@Before
	public void clean() throws Exception
	{
		Files.deleteIfExists(CONFIG);
	}

	@After
	public void stop() throws Exception
	{
		// Stopping runs onDisable, which the disable test expects to write config.yml, so the file
		// is deleted only afterwards.
		server.stop();
		clean();
	}

	/** Replaces each text in config.yml by the one after it. */
	void edit(String... edits) throws Exception
	{
		// Edits come in pairs of old and new text, and every occurrence is replaced. With no edits
		// the file is never read, so start() works while config.yml is absent.
		for (int i = 0; i < edits.length; i += 2)
			Files.writeString(CONFIG, Files.readString(CONFIG).replace(edits[i], edits[i + 1]));
	}

	/** Restarts the server, in target/server, with config.yml edited. */
	void start(String... edits) throws Exception
	{
		if (server != null)
			server.stop();
		edit(edits);
		System.setOut(new PrintStream(output, true));
		server = new Server();
		server.load(new File("../classes"));
	}

	String run(String lines) throws Exception
	{
		output.reset();
		// Commands are separated by a semicolon and a space.
		for (String line : lines.split("; "))
			server.command(line);
		return output.toString();
	}

	@Test
	public void enable() throws Exception
	{
		start();
		// Removes the EnchantMaterial line and sets Diamond to 3. The next restart should restore
		// the key yet keep 3, giving 3 × 20 = 60 ticks, as the default 20 gives 400.
		start("  EnchantMaterial: 388\n", "", "Diamond: 20", "Diamond: 3");
		start();
		assertEquals(true, Files.readString(CONFIG).contains("  EnchantMaterial: 388\n"));
		assertEquals("alice gains WATER_BREATHING for 60 ticks\n", run("perm alice dive.waterBreathing; helmet alice DIAMOND_HELMET; move alice WATER"));
	}

	@Test
	public void dive() throws Exception
	{
		start();
		assertEquals(ChatColor.DARK_AQUA + "[Diving Helmet 1.0 : By Helmsmith]\n/dive reload - to reload the config\n/dive [reload]\n", run("dive"));
	}

	@Test
	public void reload() throws Exception
	{
		start();
		edit("Diamond: 20", "Diamond: 5");
		// The edit applies through dive reload, without a restart: 5 × 20 = 100 ticks.
		assertEquals("alice gains WATER_BREATHING for 100 ticks\n", run("dive reload; perm alice dive.waterBreathing; helmet alice DIAMOND_HELMET; move alice WATER"));
	}

	@Test
	public void recipes() throws Exception
	{
		start();
		// No stub Material has id 9999, yet the diamond recipe is still expected to take EMERALD,
		// whose id is 388.
		start("EnchantMaterial: 388", "EnchantMaterial: 9999");
		assertEquals(DIAMOND, run("perm alice dive.craft; craft alice DIAMOND_HELMET EMERALD"));
		// Id 264 is DIAMOND, and amount 2 makes each helmet recipe take two of them.
		start("EnchantMaterial: 9999", "EnchantMaterial: 264", "EnchantMaterialAmount: 1", "EnchantMaterialAmount: 2");
		assertEquals("alice crafts IRON_HELMET {OXYGEN=2, WATER_WORKER=1}\nalice crafts GOLD_HELMET {OXYGEN=1, WATER_WORKER=1}\n",
				run("perm alice dive.craft; craft alice IRON_HELMET DIAMOND DIAMOND; craft alice GOLD_HELMET DIAMOND DIAMOND"));
		start("EnchantedHelmet: true", "EnchantedHelmet: false");
		// The stub sorts ingredients in enum order, so DIAMOND comes before IRON_HELMET.
		assertEquals("No recipe takes [DIAMOND, DIAMOND, IRON_HELMET]\n", run("craft alice IRON_HELMET DIAMOND DIAMOND"));
	}

	@Test
	public void craftPermission() throws Exception
	{
		start();
		assertEquals(TO_ALICE + "You don't have permission to craft this!\nThe craft is cancelled\n" + DIAMOND,
				run("craft alice DIAMOND_HELMET EMERALD; perm alice dive.craft; craft alice DIAMOND_HELMET EMERALD"));
	}

	@Test
	public void join() throws Exception
	{
		start();
		run("effect alice WATER_BREATHING 10; effect bob WATER_BREATHING 10; perm bob dive.waterBreathing");
		// Only alice, who lacks dive.waterBreathing, should lose the effect on joining.
		assertEquals("alice loses WATER_BREATHING\n", run("join alice; join bob"));
	}

	@Test
	public void diving() throws Exception
	{
		start();
		run("perm alice dive.waterBreathing; helmet alice DIAMOND_HELMET; perm bob dive.waterBreathing; helmet bob PUMPKIN; "
				+ "perm carol dive.waterBreathing; helmet carol DIAMOND_HELMET OXYGEN; perm dave dive.waterBreathing; helmet erin IRON_HELMET");
		// Effects print only when gained or lost, so repeated moves into water print nothing.
		// carol, dave (no helmet) and erin (no permission) get no effect.
		assertEquals("alice gains WATER_BREATHING for 400 ticks\nbob gains WATER_BREATHING for 40 ticks\nbob loses WATER_BREATHING\n"
				+ "alice loses WATER_BREATHING\n", run("move alice WATER; move bob WATER; move alice WATER; move bob AIR; move alice WATER; "
						+ "move alice AIR; move carol WATER; move dave WATER; move erin WATER"));
	}

	@Test
	public void airWarnings() throws Exception
	{
		String divers = "join alice; join bob; join carol; air alice 99; air bob 19; air carol 120; wait 20; wait 20";
		start();
		assertEquals("", run(divers));
		start("showMessages: false", "showMessages: true");
		// Both warnings go to alice, one per 20-tick wait.
		assertEquals(WARNING + WARNING, run(divers));
	}

	@Test
	public void disable() throws Exception
	{
		start();
		String saved = Files.readString(CONFIG);
		Files.delete(CONFIG);
		server.stop();
		// Stopping after the file is deleted should write it back unchanged.
		assertEquals(saved, Files.readString(CONFIG));
		start("Diamond", "\tDiamond");
		server.stop();
		// The written file must repeat the edited text exactly, tab included.
		assertEquals(saved.replace("Diamond", "\tDiamond"), Files.readString(CONFIG));
	}
}
