// Stand-in for Bukkit/CraftBukkit 1.8.8: the console or a player.
package org.bukkit.command;

public interface CommandSender {

	public String getName();

	public boolean hasPermission(String permission);

	public void sendMessage(String message);
}
