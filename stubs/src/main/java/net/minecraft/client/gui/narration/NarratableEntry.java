// Stand-in for Minecraft: a part of a screen that the narrator reads.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
