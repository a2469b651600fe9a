/*
 * Appends a plain-text record of one scan, with player name, IP and proxy chance between divider
 * lines, to Logs/Logs.txt under the plugin's data folder. checkFiles should run before writeLog so
 * the folder and file exist.
 */
package com.priratra.Result;

import com.priratra.MineSec.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.entity.Player;

public class Log {
	
	Player player;
	String ip;
	float percentage;
	String techInfo;
	/**
	 * Resolved once when the class loads, so Main.plugin must already be set by then.
	 */
	static File logDir = new File(Main.plugin.getDataFolder() + "/Logs");
	static File logFile = new File(logDir + "/Logs.txt");
	
	public Log(Main plugin, Player player, String ip, float percentage, String techInfo) {
		this.player = player;
		this.ip = ip;
		this.percentage = percentage;
		this.techInfo = techInfo;
	}
	
	public void checkFiles() {
		if(!logDir.exists()) {
			logDir.mkdir();
		}
		if(!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void writeLog() {
		
		// The true argument opens the file in append mode, so earlier records are kept.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile.getAbsoluteFile(), true))) {
			bw.write("-------[MineSec Scan Result]-------\n");
			bw.write("Player: " + player.getName() + "\n");
			bw.write("IP: " + ip + "\n");
			bw.write("Proxy Chance: " + percentage + "%\n");
			bw.write("-------[MineSec Scan Result]-------\n");
			bw.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
