// Stand-in for Bukkit/CraftBukkit 1.8.8: a command that a plugin's plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

	private final String label;
	private final JavaPlugin plugin;
	private final String usage;
	private CommandExecutor executor;

	public Command(String label, JavaPlugin plugin, String usage) {
		this.label = label;
		this.plugin = plugin;
		this.usage = usage;
	}

	public String getLabel() {
		return label;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String[] args) {
		if (!plugin.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
			return true;
		}
		boolean success = executor != null && executor.onCommand(sender, this, label, args);
		if (!success) {
			// The usage is sent as it stands; Bukkit replaces <command> in it with the label.
			sender.sendMessage(usage);
		}
		return success;
	}
}
