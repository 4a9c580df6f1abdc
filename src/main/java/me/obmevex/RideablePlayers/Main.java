/*
 * Lets players ride one another on a Bukkit server, subject to a global switch, a world list,
 * permissions and a per-player flag. The flags live in Players.yml. That file is held in memory by
 * yamlFile and saved to disk after every flag change. config.yml supplies the prefix and every
 * message text. onEnable creates Players.yml with an empty Players section when it is absent,
 * onPlayerJoin adds each new name with the flag "False", OnRightClick reads both players' flags to
 * decide whether to mount, and onCommand handles help, enable, disable, reload and remove. Flags
 * are the strings "True" and "False", keyed by player name under Players, so a player named Steve
 * is stored as Players.Steve.
 */
package me.obmevex.RideablePlayers;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and its own event listener, which is why registerEvents in
 * onEnable passes this twice.
 */
public class Main extends JavaPlugin implements Listener{
	/**
	 * The path is relative to the process working directory, not built from the plugin's data
	 * folder.
	 */
	File f = new File("plugins/RideablePlayers/Players.yml");
	/**
	 * Loaded when the instance is constructed, before onEnable runs; if the file is not there yet
	 * this gives an empty configuration, which onEnable then fills and saves.
	 */
	YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
	@Override
    public void onEnable() {
        // Getting the plugin config
		getConfig().options().copyDefaults(true);
		// With copyDefaults set, saveConfig writes config.yml with any keys missing on disk filled
		// in from the defaults, so later getString calls find Prefix, Silent-loading and the
		// Message entries.
		saveConfig();
		
		// Missing default values are copied into config.yml.
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this); // Registers the event listeners of this plugin.
		
		// First-run branch: creates the empty file, adds the top-level Players section and writes
		// it, so the join handler has a section to add names under.
		if (!f.exists()) {
            try {
                // An IOException here, for example from a missing parent directory, is caught
                // below and printed, and startup carries on.
                f.createNewFile(); // Create the files
                
                yamlFile.createSection("Players");
                yamlFile.save(f);
                // reloadConfig re-reads config.yml only; Players.yml stays in yamlFile.
                reloadConfig();
                
                // YamlFile is the file Players.yml
                
            } catch (IOException ev) {
                ev.printStackTrace();
            }
        }
		// Runs on every enable, including straight after the file was created above: load replaces
		// the in-memory contents with the file, and save writes them back in the library's YAML
		// layout.
		if (f.exists()) {
			try {
				yamlFile.load(f);
				yamlFile.save(f);
				// Load and save (like a reload) the file
			} catch (IOException | InvalidConfigurationException ev) {
				
				ev.printStackTrace();
				
			}
		}
		// This shows when the plugin started
		
        if ("false".equals(getConfig().getString("Silent-loading"))) {
        	// Only the exact text "false" prints these two lines; "true" prints nothing, and any
        	// other value, including a missing key, goes to the else-if below.
        	Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Loaded Succesfully");
        	Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Right Click in a player to ride him");
        }
        else if (!"false".equals(getConfig().getString("Silent-loading")) && !"true".equals(getConfig().getString("Silent-loading"))) {
    		// Reached for any Silent-loading value other than "true" or "false", so the load line
    		// still appears together with a hint about the allowed values.
    		Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Loaded Succesfully");
    		Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Silent-loading must be true or false");
    	}
    }
	/**
	 * Shutdown uses the same Silent-loading logic as startup, then writes config.yml and
	 * round-trips Players.yml.
	 */
	@Override
	public void onDisable() {
		// This one shows the end message when the plugin is disabled
		if ("false".equals(getConfig().getString("Silent-loading"))) {
			Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Unloaded Succesfully");
			Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Thank you for using my plugin :)");
		}
		else if (!"false".equals(getConfig().getString("Silent-loading")) && !"true".equals(getConfig().getString("Silent-loading"))) {
			Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Unloaded Succesfully");
			Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Silent-loading must be true or false");
		}
		// Saving config
		getConfig().options().copyDefaults(true);
		// saveConfig writes the in-memory config, so edits made to config.yml on disk while the
		// server runs are replaced unless a reload command read them first.
		saveConfig();
		// Reloading Players.yml
		try {			
			// load discards in-memory flags in favour of the file; this loses nothing because
			// every flag change in this class is saved as soon as it is set.
			yamlFile.load(f);
			yamlFile.save(f);
			// Load and save (like a reload) the file
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Entries are keyed by the current name, so a player joining under a name not yet in the file
	 * gets a new entry with riding off, whatever older entries exist.
	 */
	@EventHandler // Listens when a player is joining the server
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		String name = p.getName();
		if(!yamlFile.contains("Players." + name)){ // It checks if the player is written in the file
	        try {
	        	yamlFile.createSection("Players." + name); // If not it will write the player name
	        	
	        	// Stored as the string "False", not a YAML boolean; the other handlers compare
	        	// these values as text.
	        	yamlFile.set("Players." + name, "False"); // It also sets the mode to False so players need to enable riding first.
	        	
	        	yamlFile.save(f);
				// Re-reads config.yml before the Prefix lookup, so the log lines use the prefix
				// currently on disk.
				reloadConfig();
				Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Player doesn't exists in Players.yml");
				Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Adding player...");
			} catch (IOException ev) {
				ev.printStackTrace();
			}
		}
	}
	/**
	 * Runs a fixed chain of checks: Enable, world or bypass, target is a player, ride permission,
	 * passenger flag and file presence, target free, target flag. Only when every check passes is
	 * the clicker mounted on the clicked player.
	 */
	@EventHandler // Listens when a player is interacting with an entity
	public void OnRightClick(PlayerInteractEntityEvent event) {
		Player passenger = event.getPlayer(); // A player is the passenger
		Entity rightclick = event.getRightClicked(); // The entity right clicked
		// Compared by exact name against the Worlds list, since List.contains is case-sensitive.
		String playerWorld = passenger.getWorld().getName(); // The world of the player right clicking.
		// Compared ignoring case, so "TRUE" and "true" both turn riding on; any other value makes
		// right clicks do nothing and send no message.
		if (getConfig().getString("Enable").equalsIgnoreCase("true")) {
		
			// The worldbypass permission lets a player ride in any world, whether or not it is
			// listed.
			if (getConfig().getStringList("Worlds").contains(playerWorld) || (passenger.hasPermission("Rideableplayers.worldbypass"))) { // This one checks if the world of the player is in the Worlds list in the config
				if (rightclick instanceof Player) { // This checks if the entity right clicked is a player, so nobody can ride another thing.
					String name = passenger.getName();
					String otherName = rightclick.getName();
					// Both flags come from the in-memory yamlFile, so they reflect the last load
					// or set rather than a fresh read of the disk.
					String status = yamlFile.getString("Players." + name); // Gets the value of the passenger one
					String otherStatus = yamlFile.getString("Players." + otherName); // Gets the value of the occupier one.
					if (passenger.hasPermission("Rideableplayers.ride")) {
						// The disk is checked on every click. Example: flag True and file present
						// goes on to the occupancy check; file deleted goes to the logging branch
						// below whatever the flag; flag False and file present gives
						// Riding-disabled.
						if (status.equalsIgnoreCase("True") && f.exists()) {
							// The passenger can only ride if both the passenger and the ridden player are enabled in the file.
							if (rightclick.getPassenger() != null ) { // This is if the player is ocupped, it will say to the passenger that is ocuppied.
								passenger.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Ocuppied")));
							}
							else if (!otherStatus.equalsIgnoreCase("True")) { // This one checks if the passenger is enable and the players rided are not enable.
								passenger.sendMessage(ChatColor.RED + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-riding-disabled")));
							} // This is the last validation for the players, where if none of those conditions are true it will ride you to the riden player.
							else {
								// Mounts the clicking player on top of the clicked player; this is
								// the only place the handler changes game state.
								rightclick.setPassenger(passenger);
							}
						}
						else if (!f.exists()) { // If the players file doesn't exist it logs that the server has to be reloaded
							// Reported to the server log only; the clicking player gets no message
							// in this case.
							Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] I think that you removed Players.yml");
							Bukkit.getServer().getLogger().info("[" + getConfig().getString("Prefix") + "] Reload the server to restore the file");
						}
						else { // If the passenger has riding disabled it will say you cant ride.
							// Reached when the file exists but the clicker's flag is anything
							// other than "True", ignoring case.
							passenger.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Riding-disabled")));
						}
					} // If he doesnt have permission it will say so.
					else {
						passenger.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));
					}
				} // If it isnt a player it will do nothing.
			} // If it isn't in the world it will say so.
			else {
				// Because the world check comes before the instanceof test, this denial is also
				// sent for clicks on non-player entities in unlisted worlds.
				passenger.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.World-denied")));
			}
		
		} // If the plugin is disabled it wont work
	}
	/**
	 * Branches on the command's registered name rather than the typed label, so any alias of a
	 * command reaches the same branch. Every path ends at the final return false.
	 */
	@SuppressWarnings("static-access")
	@Override

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("RideablePlayers")) {
			if (sender.hasPermission("RideablePlayers.help")) {
				// An array length is never negative, so permitted senders always get the help
				// text, whatever arguments follow.
				if (args.length >= 0) {
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + "Commands:");
						sender.sendMessage(ChatColor.YELLOW + "/RPEnable <player>: " + ChatColor.GRAY + "Set enable to ride players or be rided");
						sender.sendMessage(ChatColor.YELLOW + "/RPDisable <player>: " + ChatColor.GRAY + "Set disable to dont ride players or be rided");
						sender.sendMessage(ChatColor.YELLOW + "/RPReload : " + ChatColor.GRAY + "Reload the config");
						sender.sendMessage(ChatColor.YELLOW + "/RPRemove : " + ChatColor.GRAY + "Remove your rider");	
				}
			}
			else {
				sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));
			}
		}
		else if (cmd.getName().equalsIgnoreCase("RideablePlayersEnable")) {
			// Players with the mode permission can enable themselves with no arguments, or others
			// with one name if they also hold mode.others; the console branch further down enables
			// others with no permission checks.
			if (sender instanceof Player) {
				if (sender.hasPermission("RideablePlayers.mode")) {
					if (args.length == 0) {
						Player p = (Player) sender;
						String name = p.getName();
						// status is captured before the load on the next line, so the comparison
						// below uses the value held before the file is re-read.
						String status = yamlFile.getString("Players." + name);
						try {
							yamlFile.load(f);
						} catch (IOException | InvalidConfigurationException e1) {
							e1.printStackTrace();
						}
						// Compared case-sensitively, so a stored "true" counts as not enabled and
						// is rewritten as "True".
						if ("True".equals(status)) {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Already-enabled")));
						}
						else {
							try {
								// Saved immediately, so the flag survives restarts and the load in
								// onDisable or a reload does not drop it.
								yamlFile.set("Players." + name, "True");
								yamlFile.save(f);
								sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Enabled")));
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					} 
					if (args.length == 1) {
						// The lookup happens before the permission check and returns null when no
						// online player matches, which is handled by the Player-isnt-online
						// branch.
						Player player = getServer().getPlayer(args[0]);
						if (sender.hasPermission("rideableplayers.mode.others")) {
							if (player != null) {
								String otherName = player.getName();
								String status = yamlFile.getString("Players." + otherName);
								if ("True".equals(status)) {
									sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-already-enabled")));
								}
								else {
									try {
										yamlFile.set("Players." + otherName, "True");
										yamlFile.save(f);
										sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-enabled")));
										// The sender and the target each get a message; a player
										// naming themselves receives both.
										player.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Enabled-by-other")));
									}
									catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							else {
								sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-isnt-online")));
							}
						}
						else {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-no-permission")));
						}
					}
					else if (args.length == 2) {
						// Only exactly two arguments get this message; three or more match no
						// branch and the command sends nothing.
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Too-many-arguments")));
					}
				}
				else {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));
				}
			}
			else {
				// A non-player sender has no self to target, so with no arguments it is asked to
				// name a player.
				if (args.length == 0) {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-no-specified")));
				}
				else if (args.length == 1) {
					// The console path skips both the mode and mode.others permission checks.
					Player player = getServer().getPlayer(args[0]);
					if (player != null) {
						String otherName = player.getName();
						String status = yamlFile.getString("Players." + otherName);
						if ("True".equals(status)) {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-already-enabled")));
						}
						else {
							try {
								yamlFile.set("Players." + otherName, "True");
								yamlFile.save(f);
								sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-enabled")));
								player.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Enabled-by-other")));
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else {
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-isnt-online")));
					}
				}
				else if (args.length == 2) {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Too-many-arguments")));
				}
			}
		}
		else if (cmd.getName().equalsIgnoreCase("RideablePlayersDisable")) {
			// Mirrors the enable branch with "False", and also dismounts whoever is riding the
			// disabled player, so disabling takes effect at once rather than at the next click.
			if (sender instanceof Player) {
				if (sender.hasPermission("RideablePlayers.mode")) {
					if (args.length == 0) {
						Player p = (Player) sender;
						String name = p.getName();
						String status = yamlFile.getString("Players." + name);
						// The rider is read before the flag changes; only the player riding on top
						// is dismounted, and the disabled player's own ride, if any, is left as it
						// is.
						Entity passenger = p.getPassenger();
						// Compared case-sensitively against "False"; any other stored value,
						// including "false", is rewritten and treated as a change.
						if ("False".equals(status)) {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Already-disabled")));
						}
						else {
							try {
							yamlFile.set("Players." + name, "False");
							yamlFile.save(f);
							if (passenger != null) { // Removes the passenger of the player when the player is disabled
								// Dismounts the rider and leaves the rider's own flag unchanged.
								passenger.leaveVehicle();
							}
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Disabled")));
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else if (args.length == 1) {
						Player player = getServer().getPlayer(args[0]);
						if (sender.hasPermission("rideableplayers.mode.others")) {
							if (player != null) {
								String otherName = player.getName();
								String status = yamlFile.getString("Players." + otherName);
								Entity passenger = player.getPassenger();
								if ("False".equals(status)) {
									sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-already-disabled")));
								}
								else {
									try {
										yamlFile.set("Players." + otherName, "False");
										yamlFile.save(f);
										// Same dismount as the self case, applied to the named
										// target after its flag is saved.
										if (passenger != null) { // Removes the passenger of the player when the player is disabled
											passenger.leaveVehicle();
										}
										sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-disabled")));
										player.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Disabled-by-other")));
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							else {
								sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-isnt-online")));
							}
						}
						else {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-no-permission")));
						}
					}
					else if (args.length == 2) {
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Too-many-arguments")));
					}
				}
				else {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));
				}
			}
			else {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-no-specified")));
				}
				else if (args.length == 1) {
					// As with enable, the console can disable any online player by name without
					// permission checks.
					Player player = getServer().getPlayer(args[0]);
					if (player != null) {
						String otherName = player.getName();
						String status = yamlFile.getString("Players." + otherName);
						Entity passenger = player.getPassenger();
						if ("False".equals(status)) {
							sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-already-disabled")));
						}
						else {
							try {
								yamlFile.set("Players." + otherName, "False");
								yamlFile.save(f);
								// The rider is dismounted only after the save has gone through; if
								// save throws, the flag and the rider both stay as they were in
								// game.
								if (passenger != null) { // Removes the passenger of the player when the player is disabled
									passenger.leaveVehicle();
								}
								sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + otherName + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Other-disabled")));
								player.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Disabled-by-other")));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else {
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Player-isnt-online")));
					}
				}
				else if (args.length == 2) {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Too-many-arguments")));
				}
			}
		}
		else if (cmd.getName().equalsIgnoreCase("RideablePlayersReload")) {
			// Players need the reload permission, while the console reloads with no check; in both
			// paths config.yml is reloaded first, so the confirmation uses the new message text.
			if (sender instanceof Player) {
				if (sender.hasPermission("RideablePlayers.reload")){
					// Re-reads config.yml so edited messages, worlds, Enable and Prefix take
					// effect without a restart.
					reloadConfig();
					try { // Updating the file
						// load replaces the in-memory flags with the file, so hand edits to
						// Players.yml take effect; save then writes it back in the library's
						// layout.
						yamlFile.load(f);
						yamlFile.save(f);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Reload")));
				}
				else {sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));}
			}
			else {
				reloadConfig();
				try { // Updating the file
					yamlFile.load(f);
					yamlFile.save(f);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Reload")));
			}
		}
		else if (cmd.getName().equalsIgnoreCase("RideablePlayersRemove")) {
			// Only a player can run this; it dismounts whoever rides them, regardless of either
			// player's flag.
			if (sender instanceof Player) {
				if (sender.hasPermission("RideablePlayers.remove")) {
					Player player = (Player) sender;
					Entity passenger = player.getPassenger();
					if (passenger != null) {
						// leaveVehicle is called on the rider, which clears the player's passenger
						// slot and frees them for the next ride.
						passenger.leaveVehicle();
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Rider-removed")));
					}
					else {
						sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-rider")));
					}
				}
				else {
					sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.No-permission")));
				}
			}
			else {
				// The console has no passenger slot, so it gets the Console-denied message
				// instead.
				sender.sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.RED + getConfig().getString("Prefix") + ChatColor.DARK_BLUE + "] " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message.Console-denied")));
			}
		}
		// Every branch reaches this line, so each command returns false after its messages are
		// sent, which Bukkit treats as incorrect usage.
		return false;
	}
}
