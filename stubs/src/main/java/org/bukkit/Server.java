// Stand-in for Bukkit/CraftBukkit 1.8.8: the server as a plugin sees it.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Server {

	public PluginManager getPluginManager() {
		return Bukkit.getPluginManager();
	}
}
