// Stand-in for Minecraft: a screen of widgets, drawn as text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Minecraft minecraft = Minecraft.getInstance();
	protected final Font font = this.minecraft.font;
	protected final Component title;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	/**
	 * Sizes the screen, then builds its widgets anew: init and setInitialFocus run on every call.
	 */
	public final void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.children.clear();
		init();
		setInitialFocus();
	}

	protected void init() {
	}

	protected void setInitialFocus() {
	}

	/**
	 * Focus only steers typing, which the stand-in does through the text box itself.
	 */
	protected void setInitialFocus(GuiEventListener listener) {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		this.children.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() {
		return this.children;
	}

	public void tick() {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		this.children.forEach(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTick));
	}

	public void onClose() {
		this.minecraft.gui.setScreen(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}
}
