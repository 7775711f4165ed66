// Stand-in for Minecraft: a scrolling list of rows, each drawn through
// extractContent while it is in view.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
	protected final Minecraft minecraft;
	private final int itemHeight;
	private final List<E> children = new ArrayList<>();
	private double scrollAmount;

	public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, Component.literal(""));
		this.minecraft = minecraft;
		this.itemHeight = itemHeight;
	}

	public int getRowWidth() {
		return 220;
	}

	public List<E> children() {
		return this.children;
	}

	public void replaceEntries(Collection<E> entries) {
		this.children.clear();
		this.children.addAll(entries);
		for (int index = 0; index < this.children.size(); index++) {
			this.children.get(index).list = this;
			this.children.get(index).index = index;
		}
		setScrollAmount(this.scrollAmount);
	}

	/**
	 * Focus only steers keys, which the stand-in sends to no row.
	 */
	public void setFocused(E entry) {
	}

	public double scrollAmount() {
		return this.scrollAmount;
	}

	/**
	 * Kept between the top and the last row's end.
	 */
	public void setScrollAmount(double scrollAmount) {
		int maxScroll = Math.max(0, this.children.size() * this.itemHeight + 4 - this.height);
		this.scrollAmount = Math.max(0, Math.min(scrollAmount, maxScroll));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (E entry : this.children) {
			int top = entry.getY();
			if (top + this.itemHeight > this.y && top < this.y + this.height) {
				// Only the mouse's height decides hovering here; Minecraft also requires the mouse
				// to be inside the list and within the row's width.
				boolean hovered = mouseY >= top && mouseY < top + this.itemHeight;
				entry.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
			}
		}
	}

	public abstract static class Entry<E extends Entry<E>> {
		ContainerObjectSelectionList<E> list;
		int index;

		/**
		 * The row's top: rows follow each other from the list's top, less the scroll.
		 */
		public int getY() {
			return this.list.y + 4 + this.index * this.list.itemHeight - (int) this.list.scrollAmount;
		}

		public int getHeight() {
			return this.list.itemHeight;
		}

		public int getContentX() {
			return this.list.x + this.list.width / 2 - this.list.getRowWidth() / 2 + 2;
		}

		public int getContentY() {
			return getY() + 2;
		}

		public int getContentWidth() {
			return this.list.getRowWidth() - 4;
		}

		public int getContentRight() {
			return getContentX() + getContentWidth();
		}

		public int getContentYMiddle() {
			return getContentY() + (getHeight() - 4) / 2;
		}

		public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

		public abstract List<? extends GuiEventListener> children();

		public abstract List<? extends NarratableEntry> narratables();
	}
}
