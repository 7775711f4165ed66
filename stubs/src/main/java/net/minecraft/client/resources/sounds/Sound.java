// Stand-in for Minecraft: one entry of a sounds.json event, a file or another event.
package net.minecraft.client.resources.sounds;

import com.google.gson.JsonParseException;

import java.util.Arrays;

import net.minecraft.resources.Identifier;

public class Sound {
	private final Identifier location;
	private final Type type;

	public Sound(Identifier location, Type type) {
		this.location = location;
		this.type = type;
	}

	/**
	 * The name as written: a file name, or the id of another event.
	 */
	public Identifier getLocation() {
		return this.location;
	}

	public Type getType() {
		return this.type;
	}

	/**
	 * The file id, ns:sounds/<name>.ogg.
	 */
	public Identifier getPath() {
		return Identifier.fromNamespaceAndPath(this.location.getNamespace(), "sounds/" + this.location.getPath() + ".ogg");
	}

	public enum Type {
		FILE("file"),
		SOUND_EVENT("event");

		private final String name;

		Type(String name) {
			this.name = name;
		}

		public static Type getByName(String name) {
			return Arrays.stream(values()).filter(type -> type.name.equals(name)).findFirst()
					.orElseThrow(() -> new JsonParseException("Invalid type '" + name + "' for sound"));
		}
	}
}
