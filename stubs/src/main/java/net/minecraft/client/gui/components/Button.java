// Stand-in for Minecraft: a button drawn as [message]; a press acts only while
// the button is active.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
	private final OnPress onPress;
	private final CreateNarration narration;

	private Button(Builder builder) {
		super(builder.x, builder.y, builder.width, builder.height, builder.message);
		this.onPress = builder.onPress;
		this.narration = builder.narration;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public void onPress() {
		if (this.active) {
			this.onPress.onPress(this);
		}
	}

	/**
	 * What the narrator reads: the message, unless the builder was given another narration.
	 */
	public Component getNarration() {
		return this.narration.createNarrationMessage(() -> Component.literal(this.message.getString()));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.text(Minecraft.getInstance().font, "[" + this.message.getString() + "]" + (this.active ? "" : " (off)"),
				this.x, this.y, 0xFFFFFFFF);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public interface CreateNarration {
		MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private CreateNarration narration = Supplier::get;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			return size(width, height);
		}

		public Builder size(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * A tooltip shows while the mouse is over the button, which a text frame never has.
		 */
		public Builder tooltip(Tooltip tooltip) {
			return this;
		}

		public Builder createNarration(CreateNarration narration) {
			this.narration = narration;
			return this;
		}

		public Button build() {
			return new Button(this);
		}
	}
}
