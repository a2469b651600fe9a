// Stand-in for Bukkit/CraftBukkit 1.8.8: the server runner. Started in a server folder, it loads plugins/*.jar and reads console lines:
// "join <name> <ip> [op]", "<name> /<command> [args]", "stop", or any other line as a console command.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;

import standin.IpServices;

public class Main {

	private static final Set<String> joined = new HashSet<String>();

	/**
	 * args are ignored here, unlike CraftBukkit's Main, which parses them as server options.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		IpServices.start(new File("ip-data.json"));
		File plugins = new File("plugins");
		plugins.mkdirs();
		Bukkit.mainThread.submit(() -> Bukkit.getPluginManager().loadPlugins(plugins)).get();
		System.out.println("Done! Type join <name> <ip> [op], <name> /<command> [args], a console command, or stop.");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Only stop ends this loop; on CraftBukkit, stop is a server command.
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			String command = line.trim();
			Bukkit.mainThread.execute(() -> {
				try {
					run(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}
		System.out.println("Stopping the server");
		Bukkit.mainThread.shutdown();
		Bukkit.asyncThreads.shutdown();
		Bukkit.mainThread.awaitTermination(10, TimeUnit.SECONDS);
		Bukkit.asyncThreads.awaitTermination(10, TimeUnit.SECONDS);
		System.exit(0);
	}

	private static void run(String line) throws Exception {
		String[] words = line.split(" ");
		if (words.length > 2 && words[0].equals("join")) {
			join(words[1], InetAddress.getByName(words[2]), words.length > 3 && words[3].equals("op"));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			Player player = Bukkit.getPlayer(words[0]);
			if (player == null) {
				System.out.println(words[0] + " is not online.");
			} else {
				Bukkit.dispatchCommand(player, line.substring(words[0].length() + 2));
			}
		} else if (!line.isEmpty()) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
		}
	}

	private static void join(String name, InetAddress ip, boolean op) throws Exception {
		AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(CraftPlayer.offlineUUID(name));
		Bukkit.asyncThreads.submit(() -> Bukkit.getPluginManager().callEvent(login)).get();
		if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
			System.out.println(name + " was refused: " + ChatColor.stripColor(login.getKickMessage()));
			return;
		}
		// hasPlayedBefore is true only for a name that already joined in this run; CraftBukkit
		// goes by saved player data, which outlasts a restart.
		Player player = new CraftPlayer(name, new InetSocketAddress(ip, 25565), op, !joined.add(name.toLowerCase()));
		Bukkit.players.put(name.toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game.");
		Bukkit.getPluginManager().callEvent(event);
		if (!event.getJoinMessage().isEmpty()) {
			System.out.println(event.getJoinMessage());
		}
	}
}
