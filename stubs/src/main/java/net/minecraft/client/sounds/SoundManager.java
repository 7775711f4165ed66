// Stand-in for Minecraft: the sound events that the packs' sounds.json define.
// There is no audio device: a started sound stays active until it is stopped.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

public class SoundManager {
	private static final Logger LOGGER = LogUtils.getLogger();
	private final Set<Identifier> available = new LinkedHashSet<>();
	private final Set<SimpleSoundInstance> active = new HashSet<>();

	public SoundManager(ResourceManager resources) {
		for (String namespace : resources.getNamespaces()) {
			Identifier id = Identifier.fromNamespaceAndPath(namespace, "sounds.json");
			for (Resource resource : resources.getResourceStack(id)) {
				try (Reader reader = resource.openAsReader()) {
					// Only the top-level event names are taken; Minecraft parses each event's
					// entries through the registration serializer, which this stub never does.
					for (String event : JsonParser.parseReader(reader).getAsJsonObject().keySet()) {
						this.available.add(Identifier.fromNamespaceAndPath(namespace, event));
					}
				} catch (IOException | RuntimeException exception) {
					LOGGER.warn("Could not read {} from {}", id, resource.sourcePackId(), exception);
				}
			}
		}
	}

	public Collection<Identifier> getAvailableSounds() {
		return Collections.unmodifiableSet(this.available);
	}

	public SoundEngine.PlayResult play(SimpleSoundInstance sound) {
		if (!this.available.contains(sound.getIdentifier())) {
			return SoundEngine.PlayResult.NOT_STARTED;
		}
		this.active.add(sound);
		return SoundEngine.PlayResult.STARTED;
	}

	public boolean isActive(SimpleSoundInstance sound) {
		return this.active.contains(sound);
	}

	public void stop(SimpleSoundInstance sound) {
		this.active.remove(sound);
	}
}
