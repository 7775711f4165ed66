// Stand-in for Brigadier: only what the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	protected LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	@Override
	protected LiteralArgumentBuilder<S> getThis() {
		return this;
	}

	@Override
	public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		String rest = reader.getRemaining();
		if (!rest.startsWith(this.literal) || rest.length() > this.literal.length() && rest.charAt(this.literal.length()) != ' ') {
			throw new CommandSyntaxException("Unknown or incomplete command at position "
					+ reader.getCursor() + ": " + reader.getString());
		}
		reader.setCursor(reader.getCursor() + this.literal.length());
	}

	@Override
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		// Case-sensitive in this stub, unlike Brigadier, which compares the literal and the typed
		// text in lower case.
		if (this.literal.startsWith(builder.getRemaining())) {
			builder.suggest(this.literal);
		}
		return builder.buildFuture();
	}
}
