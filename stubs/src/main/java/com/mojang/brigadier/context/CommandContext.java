// Stand-in for Brigadier: only what the mod calls.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments = new HashMap<>();

	public CommandContext(S source) {
		this.source = source;
	}

	public S getSource() {
		return this.source;
	}

	public CommandContext<S> withArgument(String name, Object value) {
		this.arguments.put(name, value);
		return this;
	}

	public <V> V getArgument(String name, Class<V> type) {
		if (!this.arguments.containsKey(name)) {
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		}
		// A wrong type throws ClassCastException here; Brigadier throws IllegalArgumentException.
		return type.cast(this.arguments.get(name));
	}
}
