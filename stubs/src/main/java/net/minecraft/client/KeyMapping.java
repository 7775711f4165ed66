// Stand-in for Minecraft: a key press queues one click on the mapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
	final int keyCode;
	private int clickCount;

	/**
	 * Keeps only the key code; unlike Minecraft, every other argument is ignored.
	 */
	public KeyMapping(
			String name,
			KeyConflictContext conflictContext,
			InputConstants.Type type,
			int keyCode,
			Category category
	) {
		this.keyCode = keyCode;
	}

	void click() {
		this.clickCount++;
	}

	public boolean consumeClick() {
		if (this.clickCount == 0) {
			return false;
		}
		this.clickCount--;
		return true;
	}

	public record Category(Identifier id) {
	}
}
