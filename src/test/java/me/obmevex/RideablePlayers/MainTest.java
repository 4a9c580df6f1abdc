/*
 * Runs the plug-in end to end through org.bukkit.Server: each test starts a server on the compiled
 * classes folder, types console lines at it, and compares what was printed and what was written
 * under plugins/RideablePlayers. Output is captured once for the whole class. System.out goes into
 * one shared buffer, and the "Minecraft" logger is rerouted into it, so log lines and chat
 * messages appear in the order they happened. start, stop and type each clear the buffer first, so
 * each returns only its own step's text. Before each test both YAML files are deleted, so every
 * test begins from the plug-in's defaults.
 */
package me.obmevex.RideablePlayers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class MainTest { // Main as the stand-in server loads and drives it, in target/server (surefire's working folder)
	/**
	 * Shared by every test and bound to System.out once in capture, so the helpers reset it rather
	 * than replace it.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Relative to the working folder; the plug-in keeps config.yml and Players.yml here.
	 */
	static final Path folder = Path.of("plugins/RideablePlayers");
	static final Logger log = Logger.getLogger("Minecraft"); // Held, so that its handler stays
	Server server;

	@BeforeAll
	static void capture() { // What the server prints and the plug-in logs, in order
		System.setOut(new PrintStream(out, true));
		// Without this, records would also reach the root logger's console handler, which writes
		// to System.err in its own format, outside the buffer.
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				// Only the message, with no level or time, so tests can compare exact text.
				System.out.println(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}
	@BeforeEach
	void clean() throws IOException {
		// deleteIfExists, because on the first run there is nothing to delete yet.
		Files.deleteIfExists(folder.resolve("config.yml"));
		Files.deleteIfExists(folder.resolve("Players.yml"));
	}
	void write(String file, String text) throws IOException {
		// The folder may not exist yet when a test writes before the first start.
		Files.createDirectories(folder);
		Files.writeString(folder.resolve(file), text);
	}
	String file(String name) throws IOException {
		return Files.readString(folder.resolve(name));
	}
	String start() throws Exception { // Returns what each step printed
		out.reset();
		server = new Server(new File("../classes")); // plugin.yml and config.yml from src/main/resources
		// Includes all that onEnable printed, since the Server constructor enables the plug-in.
		return out.toString();
	}
	String stop() {
		out.reset();
		server.stop();
		return out.toString();
	}
	String type(String... lines) {
		out.reset();
		for (String line : lines) {
			// Server.run catches failures and prints their stack trace to standard error, not into
			// out, so a failing step shows up here only as missing text.
			server.run(line);
		}
		return out.toString();
	}
	void says(String expected, String... lines) {
		assertEquals(expected, type(lines));
	}
	String bobRidesAlice() {
		// Both players join in the default world, Bob gets the ride permission, both are enabled
		// through the console, then Bob clicks Alice; later tests build on this.
		return type("join Alice", "join Bob", "perm Bob Rideableplayers.ride", "console rpenable Alice", "console rpenable Bob", "click Bob Alice");
	}

	@Test
	void enableWritesDefaultsAndLogs() throws Exception {
		assertEquals("[RideablePlayers] Loaded Succesfully\n[RideablePlayers] Right Click in a player to ride him\n", start());
		// Compared as parsed YAML, not as text, so the key order and layout of the save don't
		// matter.
		assertEquals(new Yaml().load(Files.readString(Path.of("../classes/config.yml"))), (Object) new Yaml().load(file("config.yml")));
		// A new Players.yml holds an empty Players section.
		assertEquals("Players: {}\n", file("Players.yml"));
	}
	@Test
	void disableLogsAndSavesConfig() throws Exception {
		start();
		// Deleted after start, so the check below proves that onDisable writes config.yml anew,
		// defaults included.
		Files.delete(folder.resolve("config.yml"));
		assertEquals("[RideablePlayers] Unloaded Succesfully\n[RideablePlayers] Thank you for using my plugin :)\n", stop());
		assertTrue(file("config.yml").contains("Console-denied"));
	}
	@Test
	void silentLoadingTrueIsQuietAndOtherValuesWarn() throws Exception {
		// Only this key is set; the rest must come from the defaults.
		write("config.yml", "Silent-loading: true\n");
		assertEquals("", start());
		assertEquals("", stop());
		assertTrue(file("config.yml").startsWith("Silent-loading: true\nPrefix: RideablePlayers\n")); // Kept, and the defaults added
		// A value that is neither true nor false still logs the usual line, plus a warning, on
		// both enable and disable.
		write("config.yml", "Silent-loading: maybe\n");
		assertEquals("[RideablePlayers] Loaded Succesfully\n[RideablePlayers] Silent-loading must be true or false\n", start());
		assertEquals("[RideablePlayers] Unloaded Succesfully\n[RideablePlayers] Silent-loading must be true or false\n", stop());
	}
	@Test
	void joinWritesNewPlayerAsFalseOnce() throws Exception {
		start();
		// A new player is announced through the logger, not to the player.
		says("[RideablePlayers] Player doesn't exists in Players.yml\n[RideablePlayers] Adding player...\n", "join Alice");
		// Stored as the quoted string False, not as a YAML boolean.
		assertEquals("Players:\n  Alice: 'False'\n", file("Players.yml"));
		type("console rpenable Alice");
		// A known player's value is kept: the second join prints nothing, and Alice stays True.
		says("", "join Alice");
		assertEquals("Players:\n  Alice: 'True'\n", file("Players.yml"));
	}
	@Test
	void rightClickRides() throws Exception {
		start();
		assertTrue(bobRidesAlice().endsWith("\nBob rides Alice\n"));
	}
	@Test
	void rideRefusedInMainsOrder() throws Exception {
		start();
		// Bob joins in a world named nether, and Carol is set up to ride.
		type("join Alice", "join Bob nether", "join Carol", "perm Carol Rideableplayers.ride", "console rpenable Carol");
		// Each step below grants Bob one more thing and so reaches the next refusal, which fixes
		// the order of the checks: world, ride permission, own setting, target's setting, then
		// whether the target already carries someone.
		says("Bob: You can't ride players in this world\n", "click Bob Alice");
		// worldbypass gets Bob past the world check but not past the ride permission.
		says("Bob: You don't have permission\n", "perm Bob Rideableplayers.worldbypass", "click Bob Alice");
		says("Bob: Your riding is disabled, use /RPEnable\n", "perm Bob Rideableplayers.ride", "click Bob Alice");
		type("console rpenable Bob");
		says("Bob: Alice has riding disabled\n", "click Bob Alice");
		assertTrue(type("console rpenable Alice", "click Bob Alice").endsWith("\nBob rides Alice\n"));
		// Alice already carries Bob.
		says("Carol: That player already carries someone\n", "click Carol Alice");
		says("", "click Bob Cow"); // Not a player
	}
	@Test
	void enableFalseIgnoresClicks() throws Exception {
		write("config.yml", "Enable: false\n");
		start();
		// With Enable false the click prints nothing, so the output ends with Bob's message from
		// console rpenable Bob.
		assertTrue(bobRidesAlice().endsWith("Your riding was enabled\n"));
	}
	@Test
	void helpNeedsPermission() throws Exception {
		start();
		type("join Alice");
		// The label is typed as is; the server matches command names and aliases ignoring case.
		says("Alice: [RideablePlayers] You don't have permission\n", "cmd Alice RideablePlayers");
		// A mixed-case permission still matches, because permissions are compared in lower case.
		assertTrue(type("perm Alice RideablePlayers.help", "cmd Alice rideableplayers").startsWith("Alice: [RideablePlayers] Commands:\nAlice: /RPEnable <player>: "));
	}
	@Test
	void rpEnableSelfAndOther() throws Exception {
		start();
		type("join Alice", "join Bob", "perm Alice RideablePlayers.mode", "perm Alice rideableplayers.mode.others");
		says("Alice: [RideablePlayers] Riding enabled\n", "cmd Alice rpenable");
		// Lower-case bob finds Bob, because players are looked up by lower-case name; the target
		// is told as well.
		says("Alice: [RideablePlayers] Bob is enabled now\nBob: [RideablePlayers] Your riding was enabled\n", "cmd Alice RPEnable bob");
		assertEquals("Players:\n  Alice: 'True'\n  Bob: 'True'\n", file("Players.yml"));
	}
	@Test
	void rpEnableRefusals() throws Exception {
		start();
		// Bob is enabled beforehand, so the console's already-enabled case has a target.
		type("join Alice", "join Bob", "console rpenable Bob");
		says("Alice: [RideablePlayers] You don't have permission\n", "cmd Alice rpenable");
		// With the permission, this first rpenable enables Alice, so the next one hits the
		// already-enabled case.
		type("perm Alice RideablePlayers.mode", "cmd Alice rpenable");
		says("Alice: [RideablePlayers] Your riding is already enabled\n", "cmd Alice rpenable");
		says("Alice: [RideablePlayers] You can't change other players\n", "cmd Alice rpenable Bob");
		// Two arguments are refused outright, even though Alice lacks the others permission.
		says("Alice: [RideablePlayers] Too many arguments\n", "cmd Alice rpenable Bob Alice");
		says("CONSOLE: [RideablePlayers] Bob is already enabled\n", "console rpenable Bob");
		// Dave never joined.
		says("CONSOLE: [RideablePlayers] That player isn't online\n", "console rpenable Dave");
		// The console has no riding of its own, so it must name a player.
		says("CONSOLE: [RideablePlayers] Name a player\n", "console rpenable");
	}
	@Test
	void rpDisableDropsRider() throws Exception {
		start();
		bobRidesAlice();
		// Disabling a player who carries someone drops the rider first, then confirms.
		says("Bob gets off Alice\nAlice: [RideablePlayers] Riding disabled\n", "perm Alice RideablePlayers.mode", "cmd Alice rpdisable");
		assertEquals("Players:\n  Alice: 'False'\n  Bob: 'True'\n", file("Players.yml"));
	}
	@Test
	void rpDisableOthersAndRefusals() throws Exception {
		start();
		bobRidesAlice();
		type("join Carol");
		says("Carol: [RideablePlayers] You don't have permission\n", "cmd Carol rpdisable");
		type("perm Carol RideablePlayers.mode");
		says("Carol: [RideablePlayers] Your riding is already disabled\n", "cmd Carol rpdisable");
		says("Carol: [RideablePlayers] You can't change other players\n", "cmd Carol rpdisable Bob");
		type("perm Carol rideableplayers.mode.others");
		says("Carol: [RideablePlayers] Bob is disabled now\nBob: [RideablePlayers] Your riding was disabled\n", "cmd Carol rpdisable Bob");
		says("Carol: [RideablePlayers] That player isn't online\n", "cmd Carol rpdisable Dave");
		// Alice still carries Bob, so he gets off before the console's message.
		says("Bob gets off Alice\nCONSOLE: [RideablePlayers] Alice is disabled now\nAlice: [RideablePlayers] Your riding was disabled\n", "console rpdisable Alice");
		says("CONSOLE: [RideablePlayers] Name a player\n", "console rpdisable");
		says("CONSOLE: [RideablePlayers] Too many arguments\n", "console rpdisable Bob Alice");
	}
	@Test
	void rpReloadPicksUpEditedFiles() throws Exception {
		start();
		type("join Alice", "perm Alice RideablePlayers.mode");
		says("Alice: [RideablePlayers] You don't have permission\n", "cmd Alice rpreload");
		// Both files are edited while the server runs; rpreload must pick up both.
		write("config.yml", "Prefix: RP\n");
		write("Players.yml", "Players:\n  Alice: 'True'\n");
		// The new prefix RP shows at once in the reply.
		says("Alice: [RP] Config reloaded\n", "perm Alice RideablePlayers.reload", "cmd Alice rpreload");
		// The reloaded Players.yml already has Alice enabled.
		says("Alice: [RP] Your riding is already enabled\n", "cmd Alice rpenable");
		says("CONSOLE: [RP] Config reloaded\n", "console rpreload");
	}
	@Test
	void rpRemoveGetsRiderOff() throws Exception {
		start();
		bobRidesAlice();
		says("Alice: [RideablePlayers] You don't have permission\n", "cmd Alice rpremove");
		says("Bob gets off Alice\nAlice: [RideablePlayers] Your rider got off\n", "perm Alice RideablePlayers.remove", "cmd Alice rpremove");
		says("Alice: [RideablePlayers] Nobody rides you\n", "cmd Alice rpremove");
		// rpremove acts on the sender's own passenger, so the console is refused.
		says("CONSOLE: [RideablePlayers] Only players can use this command\n", "console rpremove");
	}
}
