/*
 * Handles the /ms command for in-game players. With no arguments or an unknown form it shows help,
 * and with two arguments it runs a proxy check on an online player or adds or removes a whitelist
 * entry. Every branch is gated by ms.viewhelp and then by its own permission. A check feeds the
 * target's IP through ProxyManager, writes a Log entry and shows the result to the sender through
 * Game; whitelist edits load, change and save the "Whitelisted" list through ConfigManager.
 */
package com.priratra.MineSec;

import com.priratra.Files.ConfigManager;
import com.priratra.Proxy.ProxyManager;
import com.priratra.Result.Game;
import com.priratra.Result.Log;
import com.priratra.Utils.Lang;
import com.priratra.Utils.Message;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class CommandExecutor implements org.bukkit.command.CommandExecutor, Listener {

	/**
	 * Senders that are not players, such as the console, get no reply. Returning true in every
	 * case keeps Bukkit from printing the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (cmd.getLabel().equalsIgnoreCase("ms")) {
				if (player.hasPermission("ms.viewhelp")) {
					if (args.length == 0) {
						showHelp(player);
					} else if (args.length == 2) {
						// Subcommand names are matched case-sensitively, so "Check" falls through
						// to the help page.
						if (args[0].equals("check")) {
							if (player.hasPermission("ms.check")) {
								Player target = Bukkit.getPlayer(args[1]);
								if (target != null) {
									String ip = target.getAddress().getAddress()
											.getHostAddress().toString();
									ProxyManager pm = new ProxyManager(ip, target);
									if (!ip.equals("127.0.0.1")
											&& !ip.equals("localhost")) {
										if (pm.isWhitelisted() == false) {
											// CheckConnection, WarningLevel and setTechInfo run in
											// this order on the thread that runs the command, so
											// the values read afterwards come from this call. Only
											// the sender sees the output, unlike the join check.
											try {
												pm.CheckConnection();
												pm.WarningLevel();
												pm.setTechInfo();
												new Log(Main.plugin, target, ip, pm.getPercentage(), pm.getTechInfo()).writeLog();
												Date date = new Date();

												Game gm = new Game(
														ip,
														player,
														target,
														pm.getPercentage(),
														date,
														Game.Template.PROXY,
														pm.getAction(),
														pm.getTechInfo(),
														pm.getFlag());
												gm.output();
											} catch (URISyntaxException | IOException e) {
												e.printStackTrace();
											}

										} else {
											// Whitelisted
											Message.send(
													player,
													Lang.WHITELISTED
															.toString());
										}
									} else {
										// Localhost
										Message.send(player,
												Lang.LOCALHOST.toString());
									}
								} else {
									// Invalid player
									Message.send(player,
											Lang.INVALID_PLAYER.toString());
								}
							} else {
								// No Perms
								Message.send(player, Lang.NO_PERMS.toString());
							}
						} else if (args[0].equals("add")) {
							if (player.hasPermission("ms.add")) {
								ConfigManager cm = new ConfigManager(Main.plugin,
										ConfigManager.ConfigType.WHITELIST);
								FileConfiguration config = cm.getConfig();
								List<String> list = config
										.getStringList("Whitelisted");
								// The argument is appended as typed, with no check for a name,
								// UUID or IP format or for an existing copy, so adding it twice
								// stores it twice.
								list.add(args[1]);
								config.set("Whitelisted", list);
								try {
									config.save(cm.getFile());
									Message.send(player,
											"Whitelisted modified succesfully! "
													+ ChatColor.YELLOW
													+ "(Added: " + args[1] + ")");
								} catch (IOException e) {
									// If saving fails, the edited list is not written and the
									// player gets no message, only the stack trace in the console.
									e.printStackTrace();
								}
							} else {
								// No perms
								Message.send(player, Lang.NO_PERMS.toString());
							}
						} else if (args[0].equals("remove")) {
							if (player.hasPermission("ms.remove")) {
								ConfigManager cm = new ConfigManager(Main.plugin,
										ConfigManager.ConfigType.WHITELIST);
								FileConfiguration config = cm.getConfig();
								List<String> list = config
										.getStringList("Whitelisted");
								// Matching is exact and case-sensitive. List.remove drops only the
								// first occurrence, so a value added twice stays listed once.
								if(!list.contains(args[1])){
									Message.send(player, "That is not on the whitelist!");
									return true;
								}
								list.remove(args[1]);
								config.set("Whitelisted", list);
								try {
									config.save(cm.getFile());
									Message.send(player,
											"Whitelisted modified succesfully! "
													+ ChatColor.YELLOW
													+ "(Removed: " + args[1] + ")");
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								// No perms
								Message.send(player, Lang.NO_PERMS.toString());
							}
						} else {
							showHelp(player);
						}
					} else {
						// Show help
						showHelp(player);
					}
				} else {
					// no perms
					Message.send(player, Lang.NO_PERMS.toString());
				}
			}
		}
		return true;
	}

	/**
	 * Prints the command summary with the version from Main.version; each usage line shows the
	 * syntax in dark aqua and the description in yellow.
	 */
	private void showHelp(Player player) {
		Message.send(player, "-------[MineSec]-------");
		Message.send(player, "The server is running MineSec version "
				+ Main.version);
		Message.send(player, "- " + ChatColor.DARK_AQUA + "/ms check <player> "
				+ ChatColor.YELLOW + "(Run a check on a player)");
		Message.send(player, "- " + ChatColor.DARK_AQUA
				+ "/ms add <playername/uuid/ip> " + ChatColor.YELLOW
				+ "(Add a player, UUID or IP to the whitelist)");
		Message.send(player, "- " + ChatColor.DARK_AQUA
				+ "/ms remove <playername/uuid/ip> " + ChatColor.YELLOW
				+ "(Removes a player, UUID or IP from the whitelist)");
		Message.send(player,
				"Do not forgot to leave a rating if you enjoy this plugin!");
	}
	

}
