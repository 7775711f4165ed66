// Stand-in for Minecraft: one playing of a sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
	private final Identifier identifier;

	private SimpleSoundInstance(Identifier identifier) {
		this.identifier = identifier;
	}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
		// Pitch and volume are dropped; Minecraft's instance keeps both.
		return new SimpleSoundInstance(sound.location());
	}

	public Identifier getIdentifier() {
		return this.identifier;
	}
}
