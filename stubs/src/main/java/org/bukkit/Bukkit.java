// Stand-in for Bukkit/CraftBukkit 1.8.8: the server's static entry points, its players, its main thread and its async threads.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

	private static Thread primaryThread;
	public static final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(task -> primaryThread = new Thread(task, "Server thread"));
	public static final ScheduledExecutorService asyncThreads = Executors.newScheduledThreadPool(4);
	public static final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private static final PluginManager pluginManager = new PluginManager();
	private static final Server server = new Server();
	private static final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}
	};

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static boolean isPrimaryThread() {
		return Thread.currentThread() == primaryThread;
	}

	/**
	 * Only an exact name, case ignored, is found here; Bukkit's getPlayer also matches a name
	 * prefix.
	 */
	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				return command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
			}
		}
		// A command that no plugin declares is printed, not run, unlike Bukkit, which runs server
		// commands such as kick and say.
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		return false;
	}
}
