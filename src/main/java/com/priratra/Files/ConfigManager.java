/*
 * Opens the two YAML files the plugin keeps in its data folder, banned.yml and whitelist.yml, and
 * creates the folder and either missing file first. Every instance loads both files in its
 * constructor; the ConfigType given only decides which of the two getConfig and getFile hand back.
 * Callers read or change a list on the returned configuration and then save it to the returned
 * file themselves.
 */
package com.priratra.Files;

import com.priratra.MineSec.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class ConfigManager {
	
	public static enum ConfigType {
		BANS,WHITELIST;
	}
	
	ConfigType configType;
	
	private File _banfile;
	private FileConfiguration _bans;
	
	private File _whitelistfile;
	private FileConfiguration _whitelist;
	
	private Main _plugin;
	
	public ConfigManager(Main plugin, ConfigType configType){
		this._plugin = plugin;
		this.configType = configType;
		try {
			checkFiles();
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Can be called again after construction: existing files are reloaded and, on the main thread,
	 * written back with their loaded content.
	 */
	public void checkFiles() throws IOException, InvalidConfigurationException{
		if (!_plugin.getDataFolder().exists()) {
			_plugin.getDataFolder().mkdirs();
		}
		
		_banfile = new File(_plugin.getDataFolder() + File.separator + "banned.yml");
		_whitelistfile = new File(_plugin.getDataFolder() + File.separator + "whitelist.yml");
		
		if (!_banfile.exists()) {
			_banfile.createNewFile();
			// Writing the defaults is delayed five ticks so that it runs after _bans below has
			// been assigned and loaded from the new empty file.
			new BukkitRunnable() {
				public void run() {
					try {
						setDefaultBans();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.runTaskLater(_plugin, 5L);
		}
		
		if (!_whitelistfile.exists()) {
			_whitelistfile.createNewFile();
			new BukkitRunnable() {
				public void run() {
					try {
						setDefaultWhitelist();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.runTaskLater(_plugin, 5L);
		}
		
		// Saved on the main thread only: a save from the async pre-login could write back a list read before a ban
		_bans = new YamlConfiguration();
		_bans.load(_banfile);
		if (Bukkit.isPrimaryThread()) {
			_bans.save(_banfile);
		}
		
		_whitelist = new YamlConfiguration();
		_whitelist.load(_whitelistfile);
		if (Bukkit.isPrimaryThread()) {
			_whitelist.save(_whitelistfile);
		}
		
		
	}
	
	/**
	 * Returns the loaded configuration matching the type chosen at construction; getFile below
	 * picks the file the same way.
	 */
	public FileConfiguration getConfig(){
		if(this.configType.equals(ConfigType.BANS)){
			return this._bans;
		}else if(this.configType.equals(ConfigType.WHITELIST)){
			return this._whitelist;
		}
		return null;
	}
	
	public File getFile(){
		if(this.configType.equals(ConfigType.BANS)){
			return this._banfile;
		}else if(this.configType.equals(ConfigType.WHITELIST)){
			return this._whitelistfile;
		}
		return null;
	}
	
	private void setDefaultBans() throws IOException{
		_bans.set("Bans", "");
		_bans.save(_banfile);
		System.out.println("[MineSec] Ban file has been created.");
	}
	
	/**
	 * The fresh whitelist starts with the loopback address as its one entry under "Whitelisted".
	 */
	private void setDefaultWhitelist() throws IOException{
		List<String> list = new ArrayList<String>();
		list.add("127.0.0.1");
		_whitelist.set("Whitelisted", list);
		_whitelist.save(_whitelistfile);
		System.out.println("[MineSec] Whitelist file has been created.");
	}
	

}
