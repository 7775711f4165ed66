/*
 * Works out which audio files a sound event plays by reading each namespace's sounds.json from
 * every resource in the stack. Event references are followed breadth-first until only file entries
 * remain. Namespaces are loaded on first use and kept in events. Warnings build up across every
 * resolve call on the same instance.
 */
package me.pellario.soundexporter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundEventRegistration;
import net.minecraft.client.resources.sounds.SoundEventRegistrationSerializer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

final class SoundDefinitions {
	private static final Gson GSON = new GsonBuilder()
		.registerTypeAdapter(SoundEventRegistration.class, new SoundEventRegistrationSerializer())
		.create();
	private static final TypeToken<Map<String, SoundEventRegistration>> DEFINITIONS_TYPE = new TypeToken<>() {
	};

	private final ResourceManager resources;
	/**
	 * Merged sound lists per event id. They are filled lazily, one namespace at a time.
	 */
	private final Map<Identifier, List<Sound>> events = new HashMap<>();
	private final Set<String> loadedNamespaces = new HashSet<>();
	private final List<String> warnings = new ArrayList<>();

	SoundDefinitions(ResourceManager resources) {
		this.resources = resources;
	}

	Resolution resolve(Identifier eventId) {
		// An insertion-ordered set keeps files in the order they are first found and drops
		// duplicates.
		Set<Identifier> files = new LinkedHashSet<>();
		Set<Identifier> visited = new HashSet<>();
		ArrayDeque<Identifier> pending = new ArrayDeque<>();
		pending.add(eventId);

		while (!pending.isEmpty()) {
			Identifier current = pending.removeFirst();
			// The visited set skips ids already handled, so events that reference each other
			// cannot loop forever.
			if (!visited.add(current)) {
				continue;
			}

			this.loadNamespace(current.getNamespace());
			List<Sound> sounds = this.events.get(current);
			if (sounds == null) {
				this.warnings.add("No sounds.json definition for " + current);
				continue;
			}

			for (Sound sound : sounds) {
				if (sound.getType() == Sound.Type.SOUND_EVENT) {
					// A reference to another event is queued instead of being treated as a file.
					// For example, event a pointing to event b, which lists file x, resolves to
					// [x].
					pending.addLast(sound.getLocation());
				} else {
					files.add(sound.getPath());
				}
			}
		}

		// The warnings also include those from earlier resolve calls, because the list belongs to
		// the instance.
		return new Resolution(List.copyOf(files), List.copyOf(this.warnings));
	}

	private void loadNamespace(String namespace) {
		// Each namespace is read only once, whether or not its reading succeeded.
		if (!this.loadedNamespaces.add(namespace)) {
			return;
		}

		Identifier jsonId = Identifier.fromNamespaceAndPath(namespace, "sounds.json");
		for (Resource resource : this.resources.getResourceStack(jsonId)) {
			try (Reader reader = resource.openAsReader()) {
				Map<String, SoundEventRegistration> registrations = GsonHelper.fromJson(GSON, reader, DEFINITIONS_TYPE);
				for (Map.Entry<String, SoundEventRegistration> entry : registrations.entrySet()) {
					Identifier id = Identifier.fromNamespaceAndPath(namespace, entry.getKey());
					SoundEventRegistration registration = entry.getValue();
					// Entries later in the stack add to the sounds already collected, unless they
					// set replace. For example, [a] then [b] gives [a, b], but with replace it
					// gives [b].
					if (registration.isReplace() || !this.events.containsKey(id)) {
						this.events.put(id, new ArrayList<>());
					}
					this.events.get(id).addAll(registration.getSounds());
				}
			} catch (IOException | RuntimeException exception) {
				this.warnings.add("Could not read " + jsonId + " from " + resource.sourcePackId());
				SoundExporterMod.LOGGER.warn("Could not read {} from {}", jsonId, resource.sourcePackId(), exception);
			}
		}
	}

	record Resolution(List<Identifier> files, List<String> warnings) {
	}
}
