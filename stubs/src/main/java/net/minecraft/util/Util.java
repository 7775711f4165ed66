// Stand-in for Minecraft: the background pool for file work.
package net.minecraft.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {
	private static final AtomicInteger PENDING = new AtomicInteger();
	private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "IO-Worker");
		thread.setDaemon(true);
		return thread;
	});
	private static final Executor IO = task -> {
		PENDING.incrementAndGet();
		POOL.execute(() -> {
			try {
				task.run();
			} finally {
				PENDING.decrementAndGet();
			}
		});
	};

	public static Executor ioPool() {
		return IO;
	}

	/**
	 * Whether no task of ioPool is queued or running.
	 */
	public static boolean ioIdle() {
		return PENDING.get() == 0;
	}
}
