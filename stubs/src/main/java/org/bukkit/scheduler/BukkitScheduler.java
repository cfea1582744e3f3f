// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private int next, running;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		long[] wait = { delay };
		tasks.put(++next, () ->
		{
			if (--wait[0] > 0)
				return;
			wait[0] = period;
			task.run();
		});
		return next;
	}

	public boolean isCurrentlyRunning(int id)
	{
		return id == running;
	}

	public void cancelTask(int id)
	{
		tasks.remove(id);
	}

	public void cancelTasks()
	{
		tasks.clear();
	}

	/**
	 * Tasks run only when the wait command calls tick, never on a clock.
	 */
	public void tick()
	{
		for (Map.Entry<Integer, Runnable> task : new ArrayList<>(tasks.entrySet()))
		{
			running = task.getKey();
			task.getValue().run();
		}
		running = 0;
	}
}
