// Stand-in for Bukkit/CraftBukkit 1.8.8: an online player.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Only three of Bukkit's Player methods are declared here.
 */
public interface Player extends CommandSender {

	public UUID getUniqueId();

	public InetSocketAddress getAddress();

	public boolean hasPlayedBefore();
}
