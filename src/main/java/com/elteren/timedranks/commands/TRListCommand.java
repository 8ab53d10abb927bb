/*
 * Prints the names in the shared GenerateListTask.users array under a top-five heading, or a
 * notice when the array has length zero, and always returns true.
 */
package com.elteren.timedranks.commands;

import com.elteren.timedranks.GenerateListTask;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TRListCommand implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (GenerateListTask.users.length>0) {
			sender.sendMessage(ChatColor.DARK_PURPLE
					+ "The top five people with the most play time are:");
			for (int i = 0; i < GenerateListTask.users.length; i++) {
				// Null slots are skipped, so an array holding only nulls still prints the heading
				// but no names.
				if (GenerateListTask.users[i] != null) {
					sender.sendMessage(ChatColor.RED
							+ GenerateListTask.users[i]);
				}	
			}
		} else {
			sender.sendMessage(ChatColor.DARK_PURPLE + 
				"There are no players that belong in the top playtime list.");
			}
		return true;
	}
}
