// Stand-in for Minecraft: the open screen and the chat, printed as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Gui {
	public static final int WIDTH = 640;
	public static final int HEIGHT = 360;
	public final Hud hud = new Hud();
	/**
	 * Where chat lines and changes of screen are printed; nowhere until a client sets it.
	 */
	public Consumer<String> output = line -> {
	};
	private Screen screen;

	public Screen screen() {
		return this.screen;
	}

	/**
	 * Calls removed on the old screen, then sizes and initialises the new one.
	 */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(WIDTH, HEIGHT);
		}
		this.output.accept("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
	}

	public class Hud {
		private final Chat chat = new Chat();

		public Chat getChat() {
			return this.chat;
		}
	}

	public class Chat {
		private final List<Component> messages = new ArrayList<>();

		public List<Component> getMessages() {
			return this.messages;
		}

		/**
		 * Prints the line with its colour and the files that its links open.
		 */
		public void addClientSystemMessage(Component message) {
			this.messages.add(message);
			StringBuilder line = new StringBuilder("[chat] ");
			line.append(message.getStyle().color() == null ? message.getString()
					: ChatFormatting.describe(message.getString(), message.getStyle().color()));
			if (message instanceof MutableComponent component) {
				component.parts().forEach(part -> {
					if (part.getStyle().clickEvent() instanceof ClickEvent.OpenFile open) {
						line.append(" <click opens ").append(open.path()).append('>');
					}
				});
			}
			Gui.this.output.accept(line.toString());
		}
	}
}
