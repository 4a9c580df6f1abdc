// Stand-in for the Bukkit API: an entity in a world, that can carry one passenger.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
	private final World world;
	private Entity vehicle, passenger;
	public Entity(String name, World world) {
		super(name);
		this.world = world;
	}
	public World getWorld() {
		return world;
	}
	public Entity getPassenger() {
		return passenger;
	}
	public void setPassenger(Entity entity) {
		entity.leaveVehicle(); // Gets off what it rode before
		entity.vehicle = this;
		// Keeps a previous passenger aboard; Bukkit ejects it.
		passenger = entity;
		System.out.println(entity.getName() + " rides " + getName());
	}
	public void leaveVehicle() {
		if (vehicle != null) {
			System.out.println(getName() + " gets off " + vehicle.getName());
			vehicle.passenger = null;
			vehicle = null;
		}
	}
}
