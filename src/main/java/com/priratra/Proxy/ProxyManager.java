/*
 * Checks a player's IP against a remote proxy-scoring service and a geolocation service, then
 * turns the answers into chat text and config-driven decisions. CheckConnection must run first: it
 * stores the service's score string in result and sets isReady, and WarningLevel, getPercentage
 * and isProxy all parse that string. WarningLevel and isProxy both write action, so getAction
 * returns whichever ran last. setTechInfo fills techInfo with a colored multi-line location
 * summary on its own, and isWhitelisted matches the IP, name or UUID against the whitelist file.
 */
package com.priratra.Proxy;

import com.priratra.Files.ConfigManager;
import com.priratra.MineSec.Main;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ProxyManager {
	
	String ip;
	/**
	 * Raw score from the proxy service as decimal text such as "0.45"; null until CheckConnection
	 * completes.
	 */
	String result;
	boolean isReady;
	String action;
	String techInfo;
	@SuppressWarnings("unused")
	boolean isWhitelisted;
	/**
	 * Sent to the service as its flags parameter; the constructor sets "m".
	 */
	String flag;
	Player player;
	@SuppressWarnings("unused")
	float conditionKey;
	
	
	public ProxyManager(String ip, Player player) {
		this.ip = ip;
		this.result = null;
		this.isReady = false;
		this.player = player;
		this.flag = "m";
	}
	public void CheckConnection() throws URISyntaxException, IOException {
		
		String sURL = null;
		
		// Only "m" or "b" are appended as flags; any other value sends the request without a flags
		// parameter.
		if (flag.equals("m") || (flag.equals("b"))) {
			// The contact address is read from the plugin config's Email key on each call.
			sURL = "http://check.getipintel.net/check.php?ip=" + ip + "&format=json" + "&contact=" + Main.plugin.getConfig().getString("Email") + "&flags=" + flag;
		} else {
			sURL = "http://check.getipintel.net/check.php?ip=" + ip + "&format=json" + "&contact=" + Main.plugin.getConfig().getString("Email");
		}

		URL url = new URL(sURL);
		
		HttpURLConnection request = (HttpURLConnection) url.openConnection();
		request.connect();
		JsonParser jp = new JsonParser();
		JsonElement root;
		// The reader is closed after parsing; a failed request or unparseable body throws out of
		// this method before isReady is set.
		try (InputStreamReader reader = new InputStreamReader((InputStream) request.getContent())) {
			root = jp.parse(reader);
		}
		
		JsonObject rootobj = root.getAsJsonObject();
		// getAsString accepts either a JSON number or a quoted number, keeping result as text for
		// later parsing.
		result = rootobj.get("result").getAsString();
		
		isReady = true;
	}
	public String WarningLevel() {
		
		if (result == null) {
			return "Result was not retreived properly.";
		}
		
		// Throws NumberFormatException if the service returned non-numeric text.
		float percentage = Float.parseFloat(result);
		String resultString = "Error occured.";
		
		// Bands are open on the left and closed on the right: "0.45" falls in (0.3, 0.6] and gives
		// "could very well be running a proxy. (45% chance)"; a negative value matches no band and
		// returns the default text with action unchanged.
		if (percentage == 0) {
			resultString = "User is clean. (" + (Math.round(percentage*100)) +"% chance)";
			this.action = "None required.";
		}
		else if ((percentage > 0) && (percentage <= .3)) {
			resultString = "User might be running a proxy. (" +(Math.round(percentage*100)) +"% chance)" ;
			this.action = "None required. Low risk.";
		}
		else if ((percentage > .3) && (percentage <= .6)) {
			resultString = "User could very well be running a proxy. (" +(Math.round(percentage*100)) +"% chance)" ;
			this.action = "Requires investigation. Multiple tests were positive.";
		}
		else if ((percentage > .6) && (percentage <= .9)) {
			resultString = "User is probably using a proxy. (" +(Math.round(percentage*100)) +"% chance)" ;
			this.action = "Requires investigation. Player only passed a few tests.";
		}
		else if ((percentage > .9)) {
			resultString = "User is running a proxy. (" +(Math.round(percentage*100)) +"% chance)" ;
			this.action = "None required. Instantly banned.";
		}
		
		return resultString;
	}
	public void setTechInfo() {
	
		// Each step prints its exception instead of throwing, so a failed request or parse leaves
		// root null and the check below returns early.
		String sURL = "http://ip-api.com/json/" + ip;
		
		URL url = null;
		try {
			url = new URL(sURL);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		HttpURLConnection request = null;
		try {
			request = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			request.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		JsonParser jp = new JsonParser();
		JsonElement root = null;
		try (InputStreamReader reader = new InputStreamReader((InputStream) request.getContent())) {
			root = jp.parse(reader);
		} catch (JsonIOException | JsonSyntaxException | IOException e) {
			e.printStackTrace();
		}
		
		// No answer, or no location for this IP (a private or reserved range): techInfo stays empty
		if (root == null || !root.isJsonObject() || !root.getAsJsonObject().has("country")) {
			return;
		}
		JsonObject rootobj = root.getAsJsonObject();
		
		// Once country is present, the other seven keys are read assuming they exist in the same
		// answer.
		String country = rootobj.get("country").getAsString();
		String countryCode = rootobj.get("countryCode").getAsString();
		String region = rootobj.get("region").getAsString();
		String regionName = rootobj.get("regionName").getAsString();
		String city = rootobj.get("city").getAsString();
		String timezone = rootobj.get("timezone").getAsString();
		String isp = rootobj.get("isp").getAsString();
		String as = rootobj.get("as").getAsString();
		
		// One line per field, dark aqua label and red value, joined with newlines so it can serve
		// as a multi-line hover tooltip.
		techInfo = ChatColor.DARK_AQUA + "Country >> " +ChatColor.RED + country + "\n" + ChatColor.DARK_AQUA + "Country Code >> " + ChatColor.RED +countryCode + "\n" 
				+ ChatColor.DARK_AQUA + "Region >> "  + ChatColor.RED +region + "\n" + ChatColor.DARK_AQUA + "Region Name >> " + ChatColor.RED + regionName + "\n" 
				+ ChatColor.DARK_AQUA + "City >> "+ ChatColor.RED + city + "\n" + ChatColor.DARK_AQUA + "Timezone >> "+ ChatColor.RED + timezone + "\n" + 
				ChatColor.DARK_AQUA + "ISP >> " + ChatColor.RED  + isp + "\n" + ChatColor.DARK_AQUA + "AS >> " + ChatColor.RED  + as;
	}
	public String getTechInfo() {
		return techInfo;
	}
	public float getPercentage() {
		// Converts the fraction to a whole percent, e.g. "0.456" gives 45.6, rounded to 46.0.
		return Math.round(Float.parseFloat(result)*100);
	}
	public boolean isReady() {
		return isReady;
	}
	public boolean isProxy() {
		// Same rounding as getPercentage, so the config bounds are compared in whole percents.
		float percent = Math.round(Float.parseFloat(result)*100);
		FileConfiguration config = Main.plugin.getConfig();
		// Keys under Condition are tried in the order the config returns them; the first whose
		// inclusive Min..Max range holds the percent wins, e.g. 72 matches Min 60 Max 90, and its
		// Command replaces action.
		for (String key : config.getConfigurationSection("Condition").getKeys(false)) {
			int percentMin = config.getInt("Condition." + key + ".Min");
			int percentMax = config.getInt("Condition." + key + ".Max");

			if ((percent >= percentMin) && (percent <= percentMax)) {
				action = config.getString("Condition." + key + ".Command");
				return true;
			}

		}
		return false;
	}
	
	public String getAction() {
		return action;
	}
	
	public boolean isWhitelisted() {
		ConfigManager cm = new ConfigManager(Main.plugin, ConfigManager.ConfigType.WHITELIST);
		FileConfiguration config = cm.getConfig();
		List<String> list = config.getStringList("Whitelisted");
		for (String s : list) {
			// Entries match exactly and case-sensitively against the IP, the player name or the
			// dashed UUID string.
			if (s.equals(ip) || s.equals(player.getName()) || s.equals(player.getUniqueId().toString())) {
				return true;
				}
		}
		return false;
	}
	public String getFlag() {
		return flag;
	}
	
}
