/*
 * Runs the built plugin jar in a separate server process inside a temporary folder, types lines
 * into its console, and checks what it prints and the files under plugins/MineSec. start copies
 * the jar and IP data in and launches the process, and a reader thread puts each line of its
 * output on the output queue. expect takes lines off that queue in order, so each call sees only
 * what followed the previous match, and all gathers every line taken. A second start in one test
 * reuses the folder and reads what the first run wrote.
 */
package com.priratra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs target/MineSec.jar in the stand-in server (stubs/), as a server owner would, and types console lines. */
class MineSecTest {

	@TempDir
	Path folder;
	Process server;
	PrintWriter console;
	/**
	 * Outlives a restart within one test; lines that expect has not yet taken stay in it.
	 */
	final BlockingQueue<String> output = new LinkedBlockingQueue<>();
	final StringBuilder all = new StringBuilder();

	void start(String config) throws IOException {
		Path data = Files.createDirectories(folder.resolve("plugins/MineSec"));
		// With null, a config.yml already in the folder is kept; on a first start there is none.
		if (config != null) {
			Files.writeString(data.resolve("config.yml"), config);
		}
		// REPLACE_EXISTING lets a test start twice in one folder; otherwise the second copy throws
		// FileAlreadyExistsException.
		Files.copy(Path.of("target/MineSec.jar"), folder.resolve("plugins/MineSec.jar"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(Path.of("stubs/ip-data.json"), folder.resolve("ip-data.json"), StandardCopyOption.REPLACE_EXISTING);
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				Path.of("stubs/target/bukkit-standin.jar").toAbsolutePath().toString())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		// Auto-flush sends each typed line at once; without it lines would sit in the buffer and
		// expect would time out.
		console = new PrintWriter(server.getOutputStream(), true, StandardCharsets.UTF_8);
		BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		new Thread(() -> reader.lines().forEach(output::add)).start();
	}

	void startEnabled() throws IOException {
		start("Email: staff@example.org\n");
	}

	/** Types the lines, then reads the output up to the first line holding text, and returns what it read. */
	String expect(String text, String... lines) {
		for (String line : lines) {
			console.println(line);
		}
		StringBuilder read = new StringBuilder();
		try {
			// The 20-second limit is per line, so a server that keeps printing is read on until it
			// falls silent.
			for (String line; (line = output.poll(20, TimeUnit.SECONDS)) != null;) {
				read.append(line).append('\n');
				all.append(line).append('\n');
				// Lines read before the match are consumed, so later calls must look for text
				// printed after it.
				if (line.contains(text)) {
					return read.toString();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		throw new AssertionError("no line with \"" + text + "\" in:\n" + read);
	}

	String stop() throws InterruptedException {
		// The server prints this line when it leaves its console loop, so the result holds the
		// whole run's output, startup messages included.
		String read = expect("Stopping the server", "stop");
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		return read;
	}

	String file(String name) throws IOException {
		return Files.readString(folder.resolve("plugins/MineSec").resolve(name));
	}

	@AfterEach
	void kill() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test
	void startWantsEmailAndEnabled() throws Exception {
		start(null);
		expect("Plugin was DISABLED!");
		expect("Whitelist file has been created.");
		expect("Cannot execute command 'ms' in plugin MineSec - plugin is disabled.", "join Admin 127.0.0.1 op", "Admin /ms");
		stop();
		Files.writeString(folder.resolve("plugins/MineSec/config.yml"), file("config.yml").replace("youremail@required.here", "staff@example.org"));
		start(null);
		assertTrue(stop().contains("[MineSec] Using Email: staff@example.org"));
		assertTrue(file("whitelist.yml").contains("- 127.0.0.1"));
		assertTrue(file("lang.yml").contains("no-permission: You are not authorized to use this command!"));
		assertTrue(file("banned.yml").contains("Bans"));
		assertTrue(Files.exists(folder.resolve("plugins/MineSec/Logs/Logs.txt")));

		// Enabled: false replaces the previous config, so the plugin turns off even with an email
		// set.
		start("Enabled: false\nEmail: staff@example.org\n");
		assertTrue(stop().contains("[MineSec] Plugin disabled."));
	}

	@Test
	void helpWhitelistAndLang() throws Exception {
		startEnabled();
		console.println("join Admin 127.0.0.1 op");
		console.println("join Guest 127.0.0.1");
		expect("[Admin] [MineSec] - /ms check <player> (Run a check on a player)", "Admin /ms");
		expect("[Guest] [MineSec] You are not authorized to use this command!", "Guest /ms");
		expect("[Guest] [MineSec] You are not authorized to use this command!", "Guest /ms add Guest");
		expect("[Admin] [MineSec] Whitelisted modified succesfully! (Added: Guest)", "Admin /ms add Guest");
		assertTrue(file("whitelist.yml").contains("- Guest"));
		expect("[Admin] [MineSec] Whitelisted modified succesfully! (Removed: Guest)", "Admin /ms remove Guest");
		assertFalse(file("whitelist.yml").contains("Guest"));
		expect("[Admin] [MineSec] That is not on the whitelist!", "Admin /ms remove Guest");
		expect("The server is running MineSec version 1.2", "Admin /ms remove");
		stop();

		// Quoted because an unquoted & would start a YAML anchor.
		Files.writeString(folder.resolve("plugins/MineSec/lang.yml"), file("lang.yml").replace("You are not authorized to use this command!", "'&cStaff only'"));
		startEnabled();
		expect("[Guest] [MineSec] Staff only", "join Guest 127.0.0.1", "Guest /ms");
	}

	@Test
	void checkCommand() throws Exception {
		startEnabled();
		console.println("join Admin 127.0.0.1 op");
		console.println("join Guest 127.0.0.1");
		expect("[Admin] Name >> Low", "join Low 203.0.113.50");
		expect("[Admin] -------[MineSec Scan Result]-------");
		// The first call stops at the opening banner of the /ms check report and the second at its
		// closing one, so scan holds the whole report.
		String scan = expect("[Admin] -------[MineSec Scan Result]-------", "Admin /ms check Low");
		scan += expect("[Admin] -------[MineSec Scan Result]-------");
		for (String line : new String[] { "Name >> Low", "IP >> 203.0.113.50", "Proxy Chance >> 20.0%", "Flag >> m", "Date >> ", "Country >> \u00a7cGermany", "ISP >> \u00a7cExample Cable" }) {
			assertTrue(scan.contains(line), line);
		}
		expect("[Admin] [MineSec] That player is not online!", "Admin /ms check Nobody");
		expect("[Admin] [MineSec] Target is on a localhost!", "Admin /ms check Guest");
		expect("[Admin] [MineSec] Target is whitelisted!", "Admin /ms add Dave", "join Dave 203.0.113.50", "Admin /ms check Dave");
		expect("[Guest] [MineSec] You are not authorized to use this command!", "Guest /ms check Low");
		stop();
		// split takes a regex, where each dot matches any character; three pieces mean two records
		// with text after the second, one from the join scan and one from /ms check.
		assertTrue(file("Logs/Logs.txt").split("Player: Low\nIP: 203.0.113.50\nProxy Chance: 20.0%").length == 3);
	}

	@Test
	void scanOfNewPlayers() throws Exception {
		startEnabled();
		// The name-based UUID of OfflinePlayer:Bob, the id an offline-mode server gives Bob;
		// banned.yml is checked for it.
		String bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)).toString();
		expect("[Admin] Name >> Admin", "join Admin 198.51.100.20 op");
		expect("[Admin] Name >> Low", "join Low 203.0.113.50");
		String scan = expect("[Admin] Name >> Bob", "join Bob 203.0.113.7");
		// The kick and say lines come from Bukkit.dispatchCommand, which prints any command that
		// no plugin declares.
		scan += expect("[MineSec] " + bob + " was added to the ban list. (Username: Bob)");
		for (String line : new String[] { "IP >> 203.0.113.7", "Proxy Chance >> 99.0%", "Flag >> m", "Date >> ", "City >> \u00a7cAmsterdam", "ISP >> \u00a7cExample VPN Hosting",
				"CONSOLE issued server command: /kick Bob Proxy/VPN Usage Detected!", "CONSOLE issued server command: /say Bob (203.0.113.7) scored 99.0%" }) {
			assertTrue(scan.contains(line), line);
		}
		expect("Bob was refused: You are banned for Proxy/VPN usage!", "join Bob 203.0.113.7");
		stop();
		// all holds every line read in this test, so this shows that neither the 20% player nor
		// the op was kicked.
		assertFalse(all.toString().contains("kick Low") || all.toString().contains("kick Admin"));
		assertTrue(file("banned.yml").contains(bob));
		assertFalse(file("banned.yml").contains(UUID.nameUUIDFromBytes("OfflinePlayer:Low".getBytes(StandardCharsets.UTF_8)).toString()));
		String log = file("Logs/Logs.txt");
		assertTrue(log.contains("Player: Bob\nIP: 203.0.113.7\nProxy Chance: 99.0%\n"));
		assertTrue(log.contains("Player: Low\nIP: 203.0.113.50\nProxy Chance: 20.0%\n"));
	}
}
