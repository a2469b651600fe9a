// Stand-in for Bukkit/CraftBukkit 1.8.8: what runs a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
