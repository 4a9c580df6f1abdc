// Stand-in for the Bukkit API: whoever can get messages and hold permissions (the console, an entity).
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

public class CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<>(); // Lower case: permission names ignore case
	public CommandSender(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void sendMessage(String message) {
		System.out.println(name + ": " + ChatColor.stripColor(message)); // The stand-in server's output
	}
	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase());
	}
}
