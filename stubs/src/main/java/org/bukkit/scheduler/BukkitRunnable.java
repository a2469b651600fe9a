// Stand-in for Bukkit/CraftBukkit 1.8.8: a task run later on the main thread (20 ticks a second) or on an async thread.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private Future<?> task;

	private void tick() {
		try {
			run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		task = Bukkit.mainThread.schedule(this::tick, delay * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
		task = Bukkit.asyncThreads.schedule(this::tick, delay * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		task = Bukkit.mainThread.scheduleAtFixedRate(this::tick, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public void cancel() {
		task.cancel(false);
	}
}
