// Stand-in for Minecraft: a part of a screen.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
