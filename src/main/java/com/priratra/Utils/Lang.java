/*
 * Chat messages keyed to paths in a language YAML file, each constant carrying a built-in default
 * text.
 */
package com.priratra.Utils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Lang {
	
	NO_PERMS("no-permission", "You are not authorized to use this command!"),
	INVALID_PLAYER("invalid-player", "That player is not online!"),
	BANNED("player-banned", "You are banned for Proxy/VPN usage!"),
	KICKED("player-kicked", "Proxy/VPN Usage Detected!"),
	WHITELISTED("whitelisted", "Target is whitelisted!"),
	LOCALHOST("localhost", "Target is on a localhost!");

	private String path;
	private String def;
	/**
	 * Shared by all constants; setFile must be called before any toString, since it starts null.
	 */
	private static YamlConfiguration LANG;
	
	Lang(String path, String start) {
		this.path = path;
		this.def = start;
	}
	
	public static void setFile(YamlConfiguration config) {
		LANG = config;
	}
	
	@Override
	public String toString() {
		// A missing path falls back to def, and '&' codes such as "&c" become chat colors.
		return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path, def));
	}
	
	public String getDefault() {
		return def;
	}
	public String getPath() {
		return path;
	}
}
