// Stand-in for Bukkit/CraftBukkit 1.8.8: a player asks to log in, before joining.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {

	public enum Result {
		/**
		 * Bukkit's Result also has KICK_FULL, KICK_WHITELIST and KICK_OTHER.
		 */
		ALLOWED, KICK_BANNED
	}

	private final UUID uniqueId;
	private Result result = Result.ALLOWED;
	private String message = "";

	public AsyncPlayerPreLoginEvent(UUID uniqueId) {
		this.uniqueId = uniqueId;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}

	public Result getLoginResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}
}
