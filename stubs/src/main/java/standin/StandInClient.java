// Stand-in for the game client (Minecraft with NeoForge, not served here): loads a mod through the
// stand-in host, stands in a world, ticks steadily and takes one action a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;

public final class StandInClient {
	private StandInClient() {
	}

	/**
	 * Arguments: --gameDir DIR, --resourcePack DIR (repeatable, later on top), and the @Mod class.
	 */
	public static void main(String[] args) throws Exception {
		Path gameDirectory = Path.of("run");
		List<Path> packs = new ArrayList<>();
		String modClass = null;
		for (int index = 0; index < args.length; index++) {
			switch (args[index]) {
				case "--gameDir" -> gameDirectory = Path.of(args[++index]);
				case "--resourcePack" -> packs.add(Path.of(args[++index]));
				default -> modClass = args[index];
			}
		}
		if (modClass == null) {
			throw new IllegalArgumentException("Usage: [--gameDir DIR] [--resourcePack DIR]... MOD_CLASS");
		}
		StandInHost host = StandInHost.load(gameDirectory, packs, Class.forName(modClass));
		Minecraft minecraft = host.minecraft;
		minecraft.gui.output = System.out::println;
		minecraft.player = new LocalPlayer();

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		AtomicBoolean ended = new AtomicBoolean();
		Thread reader = new Thread(() -> {
			try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = input.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (IOException exception) {
				System.out.println("Error: " + exception.getMessage());
			}
			ended.set(true);
		}, "Input");
		reader.setDaemon(true);
		reader.start();

		// Twenty ticks a second; each action then runs until the client settles, so that what it
		// started shows before the next line.
		while (!ended.get() || !lines.isEmpty()) {
			String line = lines.poll();
			if (line == null) {
				minecraft.tick();
				Thread.sleep(50);
				continue;
			}
			try {
				act(host, line);
				minecraft.runUntil(minecraft::isIdle);
			} catch (RuntimeException exception) {
				System.out.println("Error: " + exception.getMessage());
			}
		}
		minecraft.runUntil(minecraft::isIdle);
	}

	private static void act(StandInHost host, String line) {
		if (line.startsWith("/")) {
			host.command(line);
		} else if (line.startsWith("tab ")) {
			System.out.println("[tab] " + String.join("  ", host.complete(line.substring(4))));
		} else if (line.startsWith("key ")) {
			host.minecraft.pressKey(Integer.parseInt(line.substring(4).strip()));
		} else if (line.startsWith("mods ")) {
			host.openConfig(line.substring(5).strip());
		} else if (line.startsWith("click ")) {
			Button button = host.button(line.substring(6));
			if (!button.active) {
				System.out.println("[click] " + line.substring(6) + " is inactive");
			}
			button.onPress();
		} else if (line.startsWith("type ") && line.indexOf(':') > 0) {
			String text = line.substring(line.indexOf(':') + 1);
			host.editBox(line.substring(5, line.indexOf(':'))).setValue(text.startsWith(" ") ? text.substring(1) : text);
		} else if (line.equals("look")) {
			System.out.println("[look]\n" + host.look(-1, -1).indent(2).stripTrailing());
		} else if (!line.isBlank()) {
			System.out.println("Unknown action: " + line);
		}
	}
}
