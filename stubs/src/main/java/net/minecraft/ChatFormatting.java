// Stand-in for Minecraft: only the colours that the mod and the stand-in use.
package net.minecraft;

import java.util.Arrays;
import java.util.Locale;

public enum ChatFormatting {
	GRAY(0xAAAAAA),
	GREEN(0x55FF55),
	AQUA(0x55FFFF),
	RED(0xFF5555),
	YELLOW(0xFFFF55);

	private final int color;

	ChatFormatting(int color) {
		this.color = color;
	}

	public Integer getColor() {
		return this.color;
	}

	/**
	 * The text as the stand-in prints it: a colour other than the default ones is named after it,
	 * as in "Invalid folder (red)".
	 */
	public static String describe(String text, int argb) {
		return Arrays.stream(values())
				.filter(format -> format.color == (argb & 0xFFFFFF))
				.findFirst()
				.map(format -> text + " (" + format.name().toLowerCase(Locale.ROOT) + ")")
				.orElse(text);
	}
}
