// Stand-in for Minecraft: one event of a sounds.json.
package net.minecraft.client.resources.sounds;

import java.util.List;

public class SoundEventRegistration {
	private final List<Sound> sounds;
	private final boolean replace;

	/**
	 * Minecraft's registration also carries the event's subtitle; this one holds only the sounds
	 * and the replace flag.
	 */
	public SoundEventRegistration(List<Sound> sounds, boolean replace) {
		this.sounds = sounds;
		this.replace = replace;
	}

	public List<Sound> getSounds() {
		return this.sounds;
	}

	public boolean isReplace() {
		return this.replace;
	}
}
