/*
 * Listens for logins and joins. Before login it refuses any UUID found in the bans list, and on a
 * first join from a non-whitelisted, non-local address it checks the IP for a proxy. The check
 * runs on an async task, while a main-thread timer polls the shared ProxyManager until it reports
 * ready and then, for a proxy, runs the configured console commands and bans the UUID through
 * BanManager.
 */
package com.priratra.MineSec;

import com.priratra.Files.BanManager;
import com.priratra.Files.ConfigManager;
import com.priratra.Proxy.ProxyManager;
import com.priratra.Result.Game;
import com.priratra.Result.Log;
import com.priratra.Utils.Lang;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {

	/**
	 * Runs off the main thread, so the ConfigManager built here loads the bans file without saving
	 * it back; the list is reread on every login.
	 */
	@EventHandler
	public void preLogin(AsyncPlayerPreLoginEvent event) {
		String uuid = event.getUniqueId().toString();
		boolean isBanned = false;
		ConfigManager cm = new ConfigManager(Main.plugin, ConfigManager.ConfigType.BANS);
		FileConfiguration config = cm.getConfig();
		List<String> list = config.getStringList("Bans");
		for (String p : list) {
			if (p.equals(uuid)) {
				isBanned = true;
				break;
			}
		}
		if (isBanned) {
			event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED,
					ChatColor.RED + Lang.BANNED.toString());
		}
	}

	@EventHandler
	public void joinChecks(final PlayerJoinEvent event) throws URISyntaxException,
			IOException {
		final Player player = event.getPlayer();
		final String ip = player.getAddress().getAddress().getHostAddress()
				.toString();
		final ProxyManager pm = new ProxyManager(ip, event.getPlayer());
		// Any one of these conditions skips the check, so returning players are not checked again,
		// even from a new address.
		if (pm.isWhitelisted() || ip.equals("127.0.0.1")
				|| ip.equals("localhost") || player.hasPlayedBefore()) {
			return;
		}

		new BukkitRunnable() {

			public void run() {
				try {
					pm.CheckConnection();
					pm.setTechInfo();
					new Log(Main.plugin, player, ip, pm.getPercentage(), pm.getTechInfo()).writeLog();
					Date date = new Date();
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (p.hasPermission("ms.receive")) {
							Game gm = new Game(ip, p, player,
									pm.getPercentage(), date,
									Game.Template.PROXY, pm.getAction(),
									pm.getTechInfo(), pm.getFlag());
							gm.output();
						}
					}
				} catch (URISyntaxException | IOException e) {
					e.printStackTrace();
				}
			}

		}.runTaskLaterAsynchronously(Main.plugin, 5L);

		// Polls until the check has finished, then runs the configured actions once
		new BukkitRunnable() {

			public void run() {
				if (pm.isReady()) {
					if (pm.isProxy()) {
						// The action template's placeholders are filled, then split on "&and "
						// into separate commands. For example, "kick %player%&and say %result%"
						// for Alex at 85.0 dispatches "kick Alex" and "say 85.0".
						String action = pm.getAction()
								.replaceAll("%player%", player.getName())
								.replaceAll("%result%",
										pm.getPercentage() + "")
								.replaceAll("%playerip%", ip);
						for (String ac : action.split("&and ")) {
							Bukkit.dispatchCommand(
									Bukkit.getConsoleSender(), ac);
						}
						try {
							new BanManager(player, player.getUniqueId().toString()).Ban();
						} catch (IOException e) {
							e.printStackTrace();
						}
						event.setJoinMessage("");
					}
					cancel();
				}
			}

		}.runTaskTimer(Main.plugin, 0L, 2L);

	}

}
