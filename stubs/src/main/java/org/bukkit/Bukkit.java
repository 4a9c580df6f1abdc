// Stand-in for the Bukkit API: only what RideablePlayers and the stand-in server call.
package org.bukkit;

public class Bukkit {
	static Server server; // Set by the stand-in server when it starts
	public static Server getServer() {
		return server;
	}
}
