// Stand-in for Minecraft: the client's command source, which answers in the chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
	/**
	 * allowLogging is ignored; Minecraft also sends the message to operators when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(
				Component.literal("").append(message).withStyle(ChatFormatting.RED));
	}
}
