/*
 * Checks the mod's rules that work without a running client: turning typed text into an output
 * folder, reading and saving that folder, deriving a file-name prefix from a sound id, merging
 * sounds.json definitions across packs, and numbering exported files. Each test builds its packs
 * with pack() inside its own temporary game directory.
 */
package me.pellario.soundexporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundExportRulesTest {
	/**
	 * An instance field, so JUnit makes a fresh directory for each test.
	 */
	@TempDir
	Path game;

	/**
	 * Writes a pack with assets/minecraft/sounds.json (single quotes stand for double) and
	 * sounds/<name>.ogg files that hold their own names.
	 */
	static Path pack(Path root, String sounds, String... files) throws IOException {
		Path folder = Files.createDirectories(root.resolve("assets/minecraft/sounds"));
		// The sounds folder's sibling is assets/minecraft/sounds.json, and swapping the quotes
		// lets a test write the JSON inline, as in {'a': {'sounds': ['one']}}.
		Files.writeString(folder.resolveSibling("sounds.json"), sounds.replace('\'', '"'));
		for (String file : files) {
			// Each file's text is its own name, so a test can tell which source an exported file
			// came from.
			Files.writeString(folder.resolve(file + ".ogg"), file);
		}
		return root;
	}

	private static List<Identifier> soundFiles(String... names) {
		return Arrays.stream(names).map(name -> Identifier.parse("sounds/" + name + ".ogg")).toList();
	}

	@Test
	void resolveDirectoryStripsOnePairOfQuotesAndResolvesAgainstTheGame() {
		// Spaces are trimmed before the quotes come off, so " \"my sounds\" " gives game/my
		// sounds.
		assertEquals(this.game.resolve("my sounds"), SoundExportSettings.resolveDirectory(this.game, " \"my sounds\" "));
		assertEquals(this.game.resolve("\"x\""), SoundExportSettings.resolveDirectory(this.game, "\"\"x\"\""));
		assertEquals(this.game.resolve("exports/x"), SoundExportSettings.resolveDirectory(this.game, "exports/./x"));
		assertEquals(Path.of("/elsewhere/x"), SoundExportSettings.resolveDirectory(this.game, "/elsewhere/x"));
		// Quotes around a single space leave a blank name once stripped, and that is refused.
		assertThrows(IllegalArgumentException.class, () -> SoundExportSettings.resolveDirectory(this.game, "\" \""));
	}

	@Test
	void loadDirectoryFallsBackForNoFileABlankValueAndAMissingKey() throws IOException {
		assertEquals(this.game.resolve("soundexport"), SoundExportSettings.loadDirectory(this.game));
		Path config = Files.createDirectories(this.game.resolve("config")).resolve("soundexporter-client.properties");
		Files.writeString(config, "outputDirectory=  ");
		assertEquals(this.game.resolve("soundexport"), SoundExportSettings.loadDirectory(this.game));
		// With a file that lacks the key, the fallback is downloads/soundexport rather than the
		// plain soundexport of the two cases above.
		Files.writeString(config, "other=x");
		assertEquals(this.game.resolve("downloads/soundexport"), SoundExportSettings.loadDirectory(this.game));
		SoundExportSettings.saveDirectory(this.game, Path.of("/elsewhere"));
		assertEquals(Path.of("/elsewhere"), SoundExportSettings.loadDirectory(this.game));
	}

	@Test
	void filePrefixGivesSafeDistinctNames() {
		// The minecraft namespace is dropped, and any other namespace is joined to the path with
		// an underscore.
		assertEquals("entity.cat.ambient", SoundExporter.filePrefix(Identifier.parse("minecraft:entity.cat.ambient")));
		assertEquals("mymod_foo", SoundExporter.filePrefix(Identifier.parse("mymod:foo")));
		assertEquals("music_game_end", SoundExporter.filePrefix(Identifier.parse("music/game/end")));
		assertEquals("a_", SoundExporter.filePrefix(Identifier.parse("a..")));
		// Windows device names such as con and com1 get a leading underscore, even with an
		// extension after them.
		assertEquals("_con", SoundExporter.filePrefix(Identifier.parse("con")));
		assertEquals("_com1.x", SoundExporter.filePrefix(Identifier.parse("com1.x")));
		String prefix = SoundExporter.filePrefix(Identifier.parse("a".repeat(200)));
		// A long name keeps 160 characters, an underscore and eight more (169 in all), and the
		// results for 199 and 200 letters differ.
		assertEquals(169, prefix.length());
		assertTrue(prefix.startsWith("a".repeat(160) + "_"));
		assertNotEquals(prefix, SoundExporter.filePrefix(Identifier.parse("a".repeat(199))));
	}

	@Test
	void definitionsReplaceOrAppendAcrossPacksFollowEventsAndStopAtCycles() throws IOException {
		Path low = pack(this.game.resolve("low"), "{'a': {'sounds': ['one']}, 'b': {'sounds': ['two']},"
				+ " 'loop': {'sounds': [{'name': 'back', 'type': 'event'}, 'three']},"
				+ " 'back': {'sounds': [{'name': 'loop', 'type': 'event'}, {'name': 'ghost', 'type': 'event'}]}}");
		Path high = pack(this.game.resolve("high"), "{'a': {'replace': true, 'sounds': ['four']}, 'b': {'sounds': ['five']}}");
		SoundDefinitions definitions = new SoundDefinitions(new ResourceManager(List.of(low, high)));

		// With replace, the high pack's list drops the low one's; without it, the lists of b join,
		// low pack first.
		assertEquals(soundFiles("four"), definitions.resolve(Identifier.parse("a")).files());
		assertEquals(soundFiles("two", "five"), definitions.resolve(Identifier.parse("b")).files());
		// loop leads to back, which leads back to loop, so the cycle stops there; ghost has no
		// definition and only adds a warning, which leaves three as the one file.
		SoundDefinitions.Resolution loop = definitions.resolve(Identifier.parse("loop"));
		assertEquals(soundFiles("three"), loop.files());
		assertEquals(List.of("No sounds.json definition for minecraft:ghost"), loop.warnings());
	}

	@Test
	void exportNumbersAfterFilesAlreadyThereAndNeverOverwritesThem() throws IOException {
		ResourceManager resources = new ResourceManager(List.of(pack(this.game.resolve("pack"), "{'bell': {'sounds': ['one', 'two']}}", "one", "two")));
		Path folder = Files.createDirectories(this.game.resolve("out/bell"));
		Files.writeString(folder.resolve("bell_1.ogg"), "old");
		Files.writeString(folder.resolve("bell_2.ogg"), "old");

		// Numbering goes on after the files already there: the two new files land as bell_3 and
		// bell_4, and the old ones keep their text.
		assertEquals(2, SoundExporter.export(resources, Identifier.parse("bell"), this.game.resolve("out")).exported());
		assertEquals("old", Files.readString(folder.resolve("bell_1.ogg")));
		assertEquals("one", Files.readString(folder.resolve("bell_3.ogg")));
		assertEquals("two", Files.readString(folder.resolve("bell_4.ogg")));
	}
}
