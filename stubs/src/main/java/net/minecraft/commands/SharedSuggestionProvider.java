// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;

public interface SharedSuggestionProvider {
	/**
	 * The ids that start with the typed text; a minecraft id also matches by its path alone.
	 */
	static CompletableFuture<Suggestions> suggestResource(Iterable<Identifier> ids, SuggestionsBuilder builder) {
		String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (Identifier id : ids) {
			if (id.toString().startsWith(typed)
					|| id.getNamespace().equals("minecraft") && id.getPath().startsWith(typed)) {
				builder.suggest(id.toString());
			}
		}
		return builder.buildFuture();
	}
}
