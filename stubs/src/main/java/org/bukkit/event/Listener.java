// Stand-in for Bukkit/CraftBukkit 1.8.8: a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
