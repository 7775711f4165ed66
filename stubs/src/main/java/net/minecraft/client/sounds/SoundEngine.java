// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.client.sounds;

public class SoundEngine {
	public enum PlayResult {
		STARTED,
		NOT_STARTED
	}
}
