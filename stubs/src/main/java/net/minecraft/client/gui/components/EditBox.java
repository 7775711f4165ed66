// Stand-in for Minecraft: a text box drawn as label: [value], or its hint while
// empty; each change of value calls the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class EditBox extends AbstractWidget {
	public static final Style SEARCH_HINT_STYLE = Style.EMPTY.withColor(ChatFormatting.GRAY);
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int textColor = 0xFFE0E0E0;
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		// Minecraft also cuts a longer current value to the new limit and calls the responder;
		// this stub only limits later setValue calls.
		this.maxLength = maxLength;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
		if (this.responder != null) {
			this.responder.accept(this.value);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		String shown = this.value.isEmpty() && this.hint != null ? this.hint.getString() : this.value;
		graphics.text(this.font, this.message.getString() + ": [" + shown + "]", this.x, this.y, this.textColor);
	}
}
