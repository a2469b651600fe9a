// Stand-in for Bukkit/CraftBukkit 1.8.8: a player's connection; a chat packet it is sent prints as its JSON.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

	private final String name;

	public PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(PacketPlayOutChat packet) {
		System.out.println("[" + name + "] " + packet.component);
	}
}
