// Stand-in for Bukkit/CraftBukkit 1.8.8: the server's side of a player.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {

	public final PlayerConnection playerConnection;

	public EntityPlayer(String name) {
		this.playerConnection = new PlayerConnection(name);
	}
}
