// Stand-in for Bukkit/CraftBukkit 1.8.8: the chat colours MineSec uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only four of Bukkit's colours exist here.
	 */
	DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), RED('c');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-Fa-fK-Ok-oRr])", String.valueOf(COLOR_CHAR));
	}

	public static String stripColor(String input) {
		return input.replaceAll(COLOR_CHAR + "[0-9A-Fa-fK-Ok-oRr]", "");
	}
}
