// Stand-in for Minecraft: reads {"replace": bool, "sounds": ["name" or
// {"name": ..., "type": "file" or "event"}]}.
package net.minecraft.client.resources.sounds;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class SoundEventRegistrationSerializer implements JsonDeserializer<SoundEventRegistration> {
	@Override
	public SoundEventRegistration deserialize(
			JsonElement json,
			java.lang.reflect.Type type,
			JsonDeserializationContext context
	) {
		JsonObject object = json.getAsJsonObject();
		List<Sound> sounds = new ArrayList<>();
		if (object.has("sounds")) {
			for (JsonElement element : object.getAsJsonArray("sounds")) {
				if (element.isJsonPrimitive()) {
					sounds.add(new Sound(Identifier.parse(element.getAsString()), Sound.Type.FILE));
				} else {
					JsonObject sound = element.getAsJsonObject();
					// Only name and type are read; Minecraft also reads volume, pitch, weight,
					// stream, preload and attenuation distance, and the event's subtitle.
					sounds.add(new Sound(
							Identifier.parse(sound.get("name").getAsString()),
							Sound.Type.getByName(sound.has("type") ? sound.get("type").getAsString() : "file")
					));
				}
			}
		}
		return new SoundEventRegistration(sounds, object.has("replace") && object.get("replace").getAsBoolean());
	}
}
