// Stand-in for Minecraft: a namespaced id such as minecraft:block.bell.use.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	/**
	 * Bad characters throw IllegalArgumentException here, where Minecraft throws its own
	 * identifier exception.
	 */
	public Identifier {
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		}
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/**
	 * Reads ns:path; with no namespace written, the namespace is minecraft.
	 */
	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		return new Identifier(colon < 1 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
	}

	public static boolean isAllowedInIdentifier(char character) {
		return "0123456789abcdefghijklmnopqrstuvwxyz_.-/:".indexOf(character) >= 0;
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getPath() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}
}
