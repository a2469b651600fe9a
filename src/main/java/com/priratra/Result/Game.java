/*
 * Prints a scan report to a staff player's chat: a divider, then the target's name, IP, proxy
 * chance, flag and date, then a hoverable line whose tooltip holds techInfo, then a closing
 * divider. Only the PROXY template produces output; the instance just carries values gathered
 * elsewhere.
 */
package com.priratra.Result;

import com.priratra.Message.FancyMessage;

import java.util.Date;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Game {
	
	String ip;
	Player player;
	Player target;
	float percentage;
	Date date;
	Template template;
	@SuppressWarnings("unused")
	String action;
	String techInfo;
	String flag;
	
	public Game(String ip, Player player, Player target, float percentage, Date date, Template template, String action, String techInfo, String flag) {
		this.ip = ip;
		this.player = player;
		this.target = target;
		this.percentage = percentage;
		this.date = date;
		this.template = template;
		this.action = action;
		this.techInfo = techInfo;
		this.flag = flag;
	}
	
	
	@SuppressWarnings("deprecation")
	public void output() {
		
		switch(template) {
		
		case PROXY:
			// The tooltip JSON becomes a chat component sent as a raw packet through the 1.8
			// server internals, which keeps the hover text that plain sendMessage would not carry.
			String packetMessage = new FancyMessage(ChatColor.GOLD + "Hover me for technical details.").tooltip(techInfo).toJSONString();
			PacketPlayOutChat packetPlayOutChat = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a(packetMessage));
			
			Template(player, template);
			
			Message(player, "Name", target.getName());
			Message(player, "IP", ip);
			// percentage is a float, so a value of 46 prints as "46.0%".
			Message(player, "Proxy Chance", percentage + "%");
			Message(player, "Flag", flag);
			Message(player, "Date", date.toString());
		    
			((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutChat);
			
			Template(player, template);
		
		}
		
	}
	
	private void Message(Player player, String prefix, String result) {
		player.sendMessage(ChatColor.DARK_AQUA + prefix + " >> " + ChatColor.RED + result);
	}
	
	/**
	 * Draws the same divider above and below the report.
	 */
	private void Template(Player player, Template template) {
		
		switch(template) {
		
		case PROXY:
			player.sendMessage(ChatColor.DARK_RED +"-------[MineSec Scan Result]-------");
		
		}
		
	}
	
	public enum Template {
		PROXY
	}
	
}
