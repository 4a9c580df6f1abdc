// Stand-in for the Bukkit API: a player is an entity that can type commands.
package org.bukkit.entity;

import org.bukkit.World;

public class Player extends Entity {
	public Player(String name, World world) {
		super(name, world);
	}
}
