// Stand-in for NeoForge: a registered mapping receives the client's key presses.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
	private final List<KeyMapping> mappings;

	public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
		this.mappings = mappings;
	}

	/**
	 * Categories only group the controls list, which the stand-in has none of.
	 */
	public void registerCategory(KeyMapping.Category category) {
	}

	public void register(KeyMapping mapping) {
		this.mappings.add(mapping);
	}
}
