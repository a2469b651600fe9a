/*
 * Sends a chat line to the player prefixed with a colored [MineSec] tag.
 */
package com.priratra.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class Message {
	
	public static void send(Player player, String msg) {
		player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "MineSec" + ChatColor.DARK_AQUA + "] " + msg);
	}
	
}
