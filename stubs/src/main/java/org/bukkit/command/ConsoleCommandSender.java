/* Stand-in for Bukkit's ConsoleCommandSender, not the real API. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
