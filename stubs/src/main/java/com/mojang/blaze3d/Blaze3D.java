// Stand-in for Minecraft's Blaze3D: there is no desktop to open a folder in, so
// the path is logged and kept.
package com.mojang.blaze3d;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import org.slf4j.Logger;

public class Blaze3D {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * The last path opened, or null.
	 */
	public static volatile Path lastOpened;

	public static void openPath(Path path) {
		LOGGER.info("Opening {} (no desktop here)", path);
		lastOpened = path;
	}
}
