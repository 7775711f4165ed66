// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
	public static final Style EMPTY = new Style(null, false, null, null);

	public Style withColor(ChatFormatting format) {
		return new Style(format.getColor(), this.underlined, this.clickEvent, this.hoverEvent);
	}

	/**
	 * Null throws on unboxing here; Minecraft's Style takes null as unset.
	 */
	public Style withUnderlined(Boolean underlined) {
		return new Style(this.color, underlined, this.clickEvent, this.hoverEvent);
	}

	public Style withClickEvent(ClickEvent clickEvent) {
		return new Style(this.color, this.underlined, clickEvent, this.hoverEvent);
	}

	public Style withHoverEvent(HoverEvent hoverEvent) {
		return new Style(this.color, this.underlined, this.clickEvent, hoverEvent);
	}
}
