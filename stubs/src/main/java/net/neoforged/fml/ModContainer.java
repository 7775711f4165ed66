// Stand-in for NeoForge's FML: a loaded mod and its extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModContainer {
	private final String modId;
	private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

	public ModContainer(String modId) {
		this.modId = modId;
	}

	public String getModId() {
		return this.modId;
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		this.extensionPoints.put(point, extension);
	}

	/**
	 * What the mods list asks for, such as the config-screen factory.
	 */
	public <T> Optional<T> getCustomExtension(Class<T> point) {
		return Optional.ofNullable(point.cast(this.extensionPoints.get(point)));
	}
}
