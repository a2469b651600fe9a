// Stand-in for Bukkit/CraftBukkit 1.8.8: a configuration file that is not valid YAML or not a YAML mapping.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
