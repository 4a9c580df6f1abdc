// Stand-in for the Bukkit API: a plug-in's main class, with its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private File configFile;
	private URL defaults; // The config.yml inside the plug-in's jar
	private YamlConfiguration config;
	public void init(String name, URL defaults) { // Called by the server before onEnable
		configFile = new File("plugins/" + name + "/config.yml");
		this.defaults = defaults;
	}
	public void onEnable() {
	}
	public void onDisable() {
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	public Server getServer() {
		return Bukkit.getServer();
	}
	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		YamlConfiguration jarConfig = new YamlConfiguration();
		try {
			// Bukkit skips defaults when the jar has no config.yml; here a null URL throws
			// instead.
			jarConfig.load(defaults.openStream());
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		config.setDefaults(jarConfig);
	}
}
