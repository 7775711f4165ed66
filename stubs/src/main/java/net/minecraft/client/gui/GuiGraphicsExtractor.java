// Stand-in for Minecraft: records the text that a frame draws, with no renderer.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
	private final List<Drawn> drawn = new ArrayList<>();
	private Component tooltip;

	public void text(Font font, String text, int x, int y, int color) {
		this.drawn.add(new Drawn(x, y, text, color));
	}

	public void text(Font font, Component text, int x, int y, int color) {
		Integer styleColor = text.getStyle().color();
		text(font, text.getString(), x, y, styleColor == null ? color : 0xFF000000 | styleColor);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text.getString()) / 2, y, color);
	}

	/**
	 * Lines are not drawn in text.
	 */
	public void horizontalLine(int minX, int maxX, int y, int color) {
	}

	public void setTooltipForNextFrame(Component text, int mouseX, int mouseY) {
		this.tooltip = text;
	}

	/**
	 * The frame top to bottom, one line for each band of ten pixels, left to right within it; then
	 * the tooltip.
	 */
	@Override
	public String toString() {
		TreeMap<Integer, List<Drawn>> lines = new TreeMap<>();
		Integer top = null;
		for (Drawn text : this.drawn.stream().sorted(Comparator.comparingInt(Drawn::y)).toList()) {
			if (top == null || text.y() - top >= 10) {
				top = text.y();
			}
			lines.computeIfAbsent(top, key -> new ArrayList<>()).add(text);
		}
		String frame = lines.values().stream()
				.map(line -> line.stream().sorted(Comparator.comparingInt(Drawn::x))
						.map(text -> ChatFormatting.describe(text.text(), text.color()))
						.collect(Collectors.joining("  ")))
				.collect(Collectors.joining("\n"));
		return this.tooltip == null ? frame : frame + "\ntooltip: " + this.tooltip.getString();
	}

	public record Drawn(int x, int y, String text, int color) {
	}
}
