// Stand-in for the Bukkit server: loads a plug-in jar, enables it, and turns console lines into players, permissions, commands and clicks.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>(); // By lower-case name
	private final CommandSender console = new CommandSender("CONSOLE") {
		@Override
		public boolean hasPermission(String permission) {
			return true; // The console has every permission
		}
	};
	private final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> commands; // plugin.yml's commands by name

	public static void main(String[] args) throws Exception { // java org.bukkit.Server <plug-in jar>, then one line an action
		Server server = new Server(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine() && server.run(in.nextLine())) {
		}
		server.stop();
	}
	@SuppressWarnings("unchecked")
	public Server(File jar) throws Exception { // Loads the plug-in and enables it
		// Set again on each start, while Bukkit refuses to replace a server once it is set.
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init((String) description.get("name"), loader.findResource("config.yml"));
		plugin.onEnable();
	}
	public void stop() {
		plugin.onDisable();
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
	public Player getPlayer(String name) {
		// Exact name only, ignoring case; Bukkit also matches the start of a name.
		return players.get(name.toLowerCase());
	}
	public boolean run(String line) { // One console line; false for stop
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "join" -> {
					Player player = new Player(words[1], new World(words.length > 2 ? words[2] : "world"));
					players.put(words[1].toLowerCase(), player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				case "perm" -> getPlayer(words[1]).permissions.add(words[2].toLowerCase());
				case "cmd" -> command(getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
				case "console" -> command(console, Arrays.copyOfRange(words, 1, words.length));
				case "click" -> {
					Player player = getPlayer(words[1]);
					Entity target = getPlayer(words[2]);
					if (target == null) {
						target = new Entity(words[2], player.getWorld()); // Not a player: an entity of that name beside the clicker
					}
					pluginManager.callEvent(new PlayerInteractEntityEvent(player, target));
				}
				case "stop" -> {
					return false;
				}
				default -> System.out.println("Unknown line; use join, perm, cmd, console, click or stop");
			}
		} catch (Exception e) {
			e.printStackTrace(); // As a server logs what fails and goes on
		}
		return true;
	}
	private void command(CommandSender sender, String[] typed) { // /<label> <args>, found by plugin.yml name or alias
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", List.of());
			if (command.getKey().equalsIgnoreCase(typed[0]) || aliases.stream().anyMatch(alias -> typed[0].equalsIgnoreCase((String) alias))) {
				// The result is ignored; Bukkit sends the command's usage when it is false.
				plugin.onCommand(sender, new Command(command.getKey()), typed[0], Arrays.copyOfRange(typed, 1, typed.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}
}
