// Stand-in for Minecraft: plain text or a translation key with its arguments,
// a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final String key;
	private final Object[] arguments;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object[] arguments) {
		this.text = text;
		this.key = key;
		this.arguments = arguments;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		this.style = this.style.withColor(format);
		return this;
	}

	public MutableComponent withStyle(Style style) {
		// This replaces the whole style; Minecraft's withStyle(Style) merges the given style over
		// the current one.
		this.style = style;
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> update) {
		this.style = update.apply(this.style);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent append(Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	@Override
	public Style getStyle() {
		return this.style;
	}

	/**
	 * The text with the translation of the current language, its %s and %1$s filled in.
	 */
	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(this.key == null ? this.text : translate());
		this.siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	private String translate() {
		Object[] values = Arrays.stream(this.arguments)
				.map(argument -> argument instanceof Component component ? component.getString() : argument)
				.toArray();
		String pattern = Language.getInstance().getOrDefault(this.key);
		try {
			// Java's formatter accepts any specifier, such as %d, where Minecraft's translations
			// fill only %s, %n$s and %%.
			return String.format(pattern, values);
		} catch (IllegalFormatException exception) {
			return pattern;
		}
	}

	/**
	 * This component, then the components among its arguments and siblings, depth first.
	 */
	public Stream<Component> parts() {
		return Stream.concat(Stream.of(this), Stream.concat(Arrays.stream(this.arguments), this.siblings.stream())
				.flatMap(part -> part instanceof MutableComponent component ? component.parts()
						: part instanceof Component component ? Stream.of(component) : Stream.empty()));
	}
}
