// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
	public static IdentifierArgument id() {
		return new IdentifierArgument();
	}

	public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Identifier.class);
	}

	@Override
	public Identifier parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		while (reader.canRead() && Identifier.isAllowedInIdentifier(reader.peek())) {
			reader.skip();
		}
		String text = reader.getString().substring(start, reader.getCursor());
		try {
			return Identifier.parse(text);
		} catch (IllegalArgumentException exception) {
			// The reader's cursor stays after the scanned text here; Minecraft moves it back to
			// the start and reports a translatable invalid-id error.
			throw new CommandSyntaxException("Invalid identifier '" + text + "' at position " + start);
		}
	}
}
