/*
 * Stand-in for Bukkit's BukkitScheduler, not the real API: repeating tasks, run one at a time on
 * the server's thread as its clock ticks.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, currentTick + delay, Math.max(1, period)));
	}

	/** The stand-in runs these on the server's thread too. */
	public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		runTaskTimer(plugin, task, delay, period);
	}

	/** Advances the clock by one tick (50 ms) and runs the tasks that are due. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next <= currentTick) {
				task.next += task.period;
				run(task);
			}
		}
	}

	/** Runs every task once now, as if each one's time had come. */
	public void runAll() {
		for (Task task : new ArrayList<Task>(tasks)) {
			run(task);
		}
	}

	/** A task of a disabled plug-in is dropped; one that throws is printed and keeps repeating. */
	private void run(Task task) {
		if (!task.plugin.isEnabled()) {
			tasks.remove(task);
			return;
		}
		try {
			task.runnable.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
