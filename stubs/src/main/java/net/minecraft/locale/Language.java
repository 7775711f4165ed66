// Stand-in for Minecraft: the en_us translations of every pack.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

import org.slf4j.Logger;

public class Language {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static Language instance = new Language(Map.of());
	private final Map<String, String> entries;

	private Language(Map<String, String> entries) {
		this.entries = entries;
	}

	public static Language getInstance() {
		return instance;
	}

	/**
	 * Reads assets/<namespace>/lang/en_us.json from every pack, later packs on top.
	 */
	public static void load(ResourceManager resources) {
		Map<String, String> entries = new HashMap<>();
		for (String namespace : resources.getNamespaces()) {
			Identifier id = Identifier.fromNamespaceAndPath(namespace, "lang/en_us.json");
			for (Resource resource : resources.getResourceStack(id)) {
				try (Reader reader = resource.openAsReader()) {
					entries.putAll(GsonHelper.fromJson(new Gson(), reader, new TypeToken<Map<String, String>>() {
					}));
				} catch (IOException | RuntimeException exception) {
					LOGGER.warn("Could not read {} from {}", id, resource.sourcePackId(), exception);
				}
			}
		}
		instance = new Language(entries);
	}

	/**
	 * The key itself when no pack translates it.
	 */
	public String getOrDefault(String key) {
		return this.entries.getOrDefault(key, key);
	}

	/**
	 * Text stays in reading order here: no right-to-left text is laid out.
	 */
	public Component getVisualOrder(Component text) {
		return text;
	}
}
