/* Stand-in for Bukkit's Command, not the real API: TimedRanks only receives it. */
package org.bukkit.command;

public abstract class Command {
}
