// Stand-in for Minecraft's client: the game directory, the packs, the screens and
// the client thread, whose tick runs the queued tasks, ticks the open screen, then posts
// ClientTickEvent.Post.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static Minecraft instance;
	public final File gameDirectory;
	public final Font font = new Font();
	public final Gui gui = new Gui();
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	/**
	 * Null outside a world.
	 */
	public LocalPlayer player;
	private final ResourceManager resourceManager;
	private final SoundManager soundManager;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public Minecraft(File gameDirectory, ResourceManager resourceManager) {
		instance = this;
		this.gameDirectory = gameDirectory;
		this.resourceManager = resourceManager;
		this.soundManager = new SoundManager(resourceManager);
		Language.load(resourceManager);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public ResourceManager getResourceManager() {
		return this.resourceManager;
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	public void schedule(Runnable task) {
		this.tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = this.tasks.poll()) != null; ) {
			task.run();
		}
		if (this.gui.screen() != null) {
			this.gui.screen().tick();
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/**
	 * Ticks until done holds; fails after thirty seconds.
	 */
	public void runUntil(BooleanSupplier done) {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		tick();
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > deadline) {
				throw new IllegalStateException("The client did not settle in time");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException exception) {
				throw new IllegalStateException(exception);
			}
			tick();
		}
	}

	/**
	 * Whether no task waits for the client thread and no background work runs.
	 */
	public boolean isIdle() {
		return this.tasks.isEmpty() && Util.ioIdle();
	}

	/**
	 * Queues a click on each mapping bound to the key code.
	 */
	public void pressKey(int keyCode) {
		this.keyMappings.stream().filter(mapping -> mapping.keyCode == keyCode).forEach(KeyMapping::click);
	}
}
