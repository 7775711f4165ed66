// Stand-in for Minecraft: text measured at a fixed width per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	private static final int CHARACTER_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		// Minecraft measures each glyph by its own width; this stub counts six pixels for every
		// character.
		return text.length() * CHARACTER_WIDTH;
	}

	public Component substrByWidth(Component text, int width) {
		return Component.literal(plainSubstrByWidth(text.getString(), width)).withStyle(text.getStyle());
	}

	public String plainSubstrByWidth(String text, int width) {
		return text.substring(0, Math.min(text.length(), width / CHARACTER_WIDTH));
	}
}
