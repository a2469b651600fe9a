// Stand-in for Bukkit/CraftBukkit 1.8.8: an online player, offline-mode; an op holds every permission, anyone else none.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final String name;
	private final InetSocketAddress address;
	private final boolean op;
	private final boolean playedBefore;
	private final EntityPlayer handle;

	public CraftPlayer(String name, InetSocketAddress address, boolean op, boolean playedBefore) {
		this.name = name;
		this.address = address;
		this.op = op;
		this.playedBefore = playedBefore;
		this.handle = new EntityPlayer(name);
	}

	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		// Always the offline-mode UUID; an online-mode Bukkit server reports the account's Mojang
		// UUID instead.
		return offlineUUID(name);
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/**
	 * The permission name is ignored, so a non-op lacks even permissions that Bukkit grants
	 * everyone by default.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
