// Stand-in for Minecraft: an ordered stack of packs, each a folder or a jar, the
// first at the bottom; a file id ns:path is assets/<ns>/<path> in a pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class ResourceManager {
	private final Map<Path, String> packs = new LinkedHashMap<>();

	public ResourceManager(List<Path> packs) throws IOException {
		for (Path pack : packs) {
			Path root = Files.isDirectory(pack) ? pack : FileSystems.newFileSystem(pack).getPath("/");
			this.packs.put(root, pack.getFileName().toString());
		}
	}

	/**
	 * The copy in the top pack that has the file.
	 */
	public Optional<Resource> getResource(Identifier id) {
		List<Resource> stack = getResourceStack(id);
		return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
	}

	/**
	 * Every pack's copy of the file, bottom first.
	 */
	public List<Resource> getResourceStack(Identifier id) {
		List<Resource> stack = new ArrayList<>();
		this.packs.forEach((root, packId) -> {
			Path file = root.resolve("assets/" + id.getNamespace() + "/" + id.getPath());
			if (Files.isRegularFile(file)) {
				stack.add(new Resource(packId, file));
			}
		});
		return stack;
	}

	public Set<String> getNamespaces() {
		Set<String> namespaces = new TreeSet<>();
		for (Path root : this.packs.keySet()) {
			Path assets = root.resolve("assets");
			if (Files.isDirectory(assets)) {
				try (Stream<Path> folders = Files.list(assets)) {
					folders.filter(Files::isDirectory)
							.forEach(folder -> namespaces.add(folder.getFileName().toString().replace("/", "")));
				} catch (IOException exception) {
					throw new IllegalStateException("Could not list " + assets, exception);
				}
			}
		}
		return namespaces;
	}
}
