/*
 * Starts the plugin: stores itself in the static plugin field that the other classes read, loads
 * lang.yml and config.yml, and stops early when the Enabled option is false. Otherwise it
 * registers the listeners and the /ms executor, prepares the bans, whitelist and log files, and
 * disables itself again if Email still holds its default value.
 */
package com.priratra.MineSec;

import com.priratra.Files.ConfigManager;
import com.priratra.Result.Log;
import com.priratra.Utils.Lang;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static Main plugin;
	public static File configFile;
	public static YamlConfiguration LANG;
	public static File LANG_FILE;
	public static String version = "1.2";
	private String defaultMail = "youremail@required.here";
	public static final String ANSI_RESET = "\033[0m";
	public static final String ANSI_YELLOW = "\033[33m";
	

	public void onEnable() {
		// Set first because ConfigManager, BanManager and the listeners reach the plugin through
		// Main.plugin.
		plugin = this;
		configFile = new File(getDataFolder(), "config.yml");
		loadLang();
		checkConfig();
		if(!getConfig().getBoolean("Enabled")){
			System.out.println("[MineSec] Plugin disabled.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		registerEvents();
		this.getCommand("ms").setExecutor(new CommandExecutor());
		System.out.println("[MineSec] Initiating Config Manager...");
		ConfigManager _config = new ConfigManager(this, ConfigManager.ConfigType.BANS);
		// Built with null fields only to call its checkFiles method below.
		Log log = new Log(this, null, null, 0.0F, null);
		
		try {
			System.out.println("[MineSec] Checking files...");
			_config.checkFiles();
			log.checkFiles();
			System.out.println("[MineSec] Files checked.");
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		System.out.println("[MineSec] Config Manager initialized.");
		// The default value is compared as an exact string; any other address is echoed to the
		// console.
		if (getConfig().getString("Email").equals(defaultMail)) {
			System.out
					.println(ANSI_YELLOW +"[MineSec] You need to enter an email adress in the configuration!");
			System.out.println("[MineSec] Plugin was DISABLED!" + ANSI_RESET);
			Bukkit.getPluginManager().disablePlugin(this);
		} else {
			System.out.println("[MineSec] Using Email: "
					+ getConfig().getString("Email"));
		}
	}

	private void registerEvents() {
		getServer().getPluginManager().registerEvents(new Events(), this);
	}
	
	private void checkConfig(){
		// saveDefaultConfig writes the bundled config only when config.yml is missing, so a reset
		// deletes the file first, and reloadConfig then replaces the values already read.
		if(getConfig().getBoolean("ResetConfig")){
			configFile.delete();
			saveDefaultConfig();
			reloadConfig();
			System.out.println("[MineSec] ResetConfig was set to true, resetting config...");
		}else{
			saveDefaultConfig();
		}
	}

	public void loadLang() {
		File lang = new File(getDataFolder(), "lang.yml");
		// A missing lang.yml is filled from the bundled resource and the method returns at once,
		// skipping the key fill-in below. Without that resource it falls through with an empty
		// file.
		if (!lang.exists()) {
			try {
				getDataFolder().mkdir();
				lang.createNewFile();
				InputStream defConfigStream = getResource("lang.yml");
				if (defConfigStream != null) {
					YamlConfiguration defConfig = YamlConfiguration
							.loadConfiguration(defConfigStream);
					defConfig.save(lang);
					Lang.setFile(defConfig);
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[MineSec] Couldn't create language file.");
				System.out
						.println("[MineSec] This is a fatal error. Now disabling");
				this.setEnabled(false);
			}
		}
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(lang);
		// Every Lang key absent from the file gets its default while edited values are kept, and
		// the merged result is written back, so new keys appear in an existing lang.yml.
		for (Lang item : Lang.values()) {
			if (conf.getString(item.getPath()) == null) {
				conf.set(item.getPath(), item.getDefault());
			}
		}
		Lang.setFile(conf);
		LANG = conf;
		LANG_FILE = lang;
		try {
			conf.save(getLangFile());
		} catch (IOException e) {
			System.out.println("[MineSec] Failed to save lang.yml.");
			System.out
					.println("[MineSec] Report this stack trace to Morwen.");
			e.printStackTrace();
		}
	}

	public YamlConfiguration getLang() {
		return LANG;
	}

	public File getLangFile() {
		return LANG_FILE;
	}

}
