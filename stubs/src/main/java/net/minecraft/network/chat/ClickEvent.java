// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.network.chat;

import java.nio.file.Path;

public interface ClickEvent {
	record OpenFile(Path path) implements ClickEvent {
	}
}
