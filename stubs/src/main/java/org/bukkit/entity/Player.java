/* Stand-in for Bukkit's Player, not the real API. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
	World getWorld();
}
