// Stand-in for Minecraft: only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public enum Type {
		KEYBOARD
	}
}
