// Stand-in for Brigadier: parses, dispatches and completes a typed command line
// over the registered builders, which serve as the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		this.roots.add(command);
		return command;
	}

	/**
	 * Runs the command that the whole input names, without the leading slash.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = parseChild(this.roots, reader, context);
		while (reader.canRead()) {
			reader.skip();
			node = parseChild(node.getArguments(), reader, context);
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.getCommand().run(context);
	}

	/**
	 * Suggestions for the word being typed at the end of the input, sorted.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		List<ArgumentBuilder<S, ?>> children = this.roots;
		int start = 0;
		try {
			while (true) {
				start = reader.getCursor();
				ArgumentBuilder<S, ?> node = parseChild(children, reader, context);
				if (!reader.canRead()) {
					break;
				}
				reader.skip();
				children = node.getArguments();
			}
		} catch (CommandSyntaxException exception) {
			// The last word does not parse yet: it is still being typed.
		}
		TreeSet<String> found = new TreeSet<>();
		for (ArgumentBuilder<S, ?> child : children) {
			found.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().list());
		}
		return CompletableFuture.completedFuture(new Suggestions(List.copyOf(found)));
	}

	/**
	 * The first child that reads the input from the cursor up to a space or the end.
	 */
	private ArgumentBuilder<S, ?> parseChild(
			List<ArgumentBuilder<S, ?>> children,
			StringReader reader,
			CommandContext<S> context
	) throws CommandSyntaxException {
		int start = reader.getCursor();
		CommandSyntaxException error = new CommandSyntaxException(
				"Unknown or incomplete command at position " + start + ": " + reader.getString());
		for (ArgumentBuilder<S, ?> child : children) {
			try {
				child.parse(reader, context);
				if (!reader.canRead() || reader.peek() == ' ') {
					return child;
				}
				error = new CommandSyntaxException("Expected whitespace to end one argument, but found "
						+ "trailing data at position " + reader.getCursor() + ": " + reader.getString());
			} catch (CommandSyntaxException exception) {
				error = exception;
			}
			reader.setCursor(start);
		}
		throw error;
	}
}
