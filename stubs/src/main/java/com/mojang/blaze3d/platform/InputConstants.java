// Stand-in for Minecraft: only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_BACKSPACE = 259;

	public enum Type {
		KEYBOARD
	}
}
