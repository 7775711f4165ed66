// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.network.chat;

public class CommonComponents {
	public static final Component GUI_DONE = Component.translatable("gui.done");
	public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
