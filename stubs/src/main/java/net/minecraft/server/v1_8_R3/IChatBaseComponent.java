// Stand-in for Bukkit/CraftBukkit 1.8.8: a chat component, read from its JSON.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class IChatBaseComponent {

	private final JsonElement json;

	private IChatBaseComponent(JsonElement json) {
		this.json = json;
	}

	@Override
	public String toString() {
		// Gives the parsed JSON; the server's own chat components do not print as JSON.
		return json.toString();
	}

	public static class ChatSerializer {

		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(JsonParser.parseString(json));
		}
	}
}
