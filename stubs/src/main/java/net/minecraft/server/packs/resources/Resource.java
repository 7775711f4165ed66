// Stand-in for Minecraft: one pack's copy of a file.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public record Resource(String sourcePackId, Path file) {
	public InputStream open() throws IOException {
		return Files.newInputStream(this.file);
	}

	public BufferedReader openAsReader() throws IOException {
		return Files.newBufferedReader(this.file);
	}
}
