// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	Style getStyle();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... arguments) {
		return new MutableComponent(null, key, arguments);
	}
}
