/*
 * Appends a UUID string to the "Bans" list in the bans file and saves it, which makes the
 * pre-login check refuse that UUID.
 */
package com.priratra.Files;

import com.priratra.MineSec.Main;

import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BanManager {
	
	Player player;
	String uuid;
	
	
	public BanManager(Player player, String uuid) {
		super();
		this.player = player;
		this.uuid = uuid;
	}
	
	/**
	 * Each call rereads the list through a new ConfigManager. A UUID already listed is appended
	 * again, and the player only supplies the name printed.
	 */
	public void Ban() throws IOException{
		ConfigManager _config = new ConfigManager(Main.plugin, ConfigManager.ConfigType.BANS);
		FileConfiguration config = _config.getConfig();
		List<String> list = config.getStringList("Bans");
		list.add(uuid);
		config.set("Bans", list);
		config.save(_config.getFile());
		System.out.println("[MineSec] " + uuid + " was added to the ban list. (Username: " + player.getName() + ")");
	}

	public Player getPlayer() {
		return player;
	}

	public String getUUID() {
		return uuid;
	}

}
