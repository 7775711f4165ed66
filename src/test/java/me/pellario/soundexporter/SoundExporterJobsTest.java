/*
 * Drives the mod end to end the way a user would: StandInHost loads it once over a shared game
 * directory and one pack, and each test then types commands, presses keys and buttons, and reads
 * back the chat, the rendered screen text and the files written. Exports and folder listings
 * finish only as the client ticks, so tests call settle() to tick until nothing is left to do.
 * reset() restores the per-test state: a player in a world, no screen, an empty chat and no saved
 * folder.
 */
package me.pellario.soundexporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInHost;

/**
 * Each job of the mod as a user starts it, on the mod as the stand-in host loads it (job 1).
 */
class SoundExporterJobsTest {
	/**
	 * Static, so this directory and the host loaded into it last for the whole class, and folders
	 * exported by earlier tests stay in it.
	 */
	@TempDir
	static Path game;
	@TempDir
	static Path packs;
	static StandInHost host;
	static Minecraft minecraft;

	@BeforeAll
	static void load() throws Exception {
		// The pack's three events: ui.missing names gone.ogg, which is never written, and
		// entity.cat.ambient only points at block.bell.use, which has bell1 and bell2.
		SoundExportRulesTest.pack(packs, "{'ui.missing': {'sounds': ['gone']},"
				+ " 'entity.cat.ambient': {'sounds': [{'name': 'block.bell.use', 'type': 'event'}]},"
				+ " 'block.bell.use': {'sounds': ['bell1', 'bell2']}}", "bell1", "bell2");
		host = StandInHost.load(game, List.of(packs), SoundExporterMod.class);
		minecraft = host.minecraft;
	}

	@BeforeEach
	void reset() throws IOException {
		// One test clears the player, so each test starts back in a world.
		minecraft.player = new LocalPlayer();
		minecraft.gui.setScreen(null);
		minecraft.gui.hud.getChat().getMessages().clear();
		Files.deleteIfExists(game.resolve("config/soundexporter-client.properties"));
	}

	private static List<String> chat() {
		return minecraft.gui.hud.getChat().getMessages().stream().map(Component::getString).toList();
	}

	private static void settle() {
		// runUntil ticks once even when already idle, so work queued by the last call gets
		// started; isIdle then waits for the task queue and Util's background work to drain.
		minecraft.runUntil(minecraft::isIdle);
	}

	private static void openBrowser() {
		host.command("/soundexport");
		// The command only queues the screen, and this tick runs that task, as the first test
		// shows.
		minecraft.tick();
	}

	@Test
	void commandWithoutArgumentOpensTheBrowserAfterItReturns() {
		host.command("/soundexport");
		assertNull(minecraft.gui.screen());
		minecraft.tick();
		assertInstanceOf(SoundBrowserScreen.class, minecraft.gui.screen());
	}

	@Test
	void commandExportsEveryFileOfTheEventToTheSavedFolder() throws IOException {
		Path saved = game.resolve("saved");
		Files.createDirectories(game.resolve("config"));
		Files.writeString(game.resolve("config/soundexporter-client.properties"), "outputDirectory=saved");
		host.command("/soundexport minecraft:entity.cat.ambient");
		settle();

		Path folder = saved.resolve("entity.cat.ambient");
		// The cat event has no files of its own: it follows its event entry to block.bell.use, so
		// its two files hold bell1 and bell2 and are numbered from 1 under the cat's own name.
		assertEquals("bell1", Files.readString(folder.resolve("entity.cat.ambient_1.ogg")));
		assertEquals("bell2", Files.readString(folder.resolve("entity.cat.ambient_2.ogg")));
		assertEquals(List.of("Export of minecraft:entity.cat.ambient started",
				"Export of minecraft:entity.cat.ambient complete: 2 files saved to " + folder), chat());
		assertTrue(((MutableComponent) minecraft.gui.hud.getChat().getMessages().getLast()).parts()
				.anyMatch(part -> part.getStyle().clickEvent() instanceof ClickEvent.OpenFile open && open.path().equals(folder)));
		assertEquals(saved, SoundExportSettings.loadDirectory(game));

		host.command("/soundexport minecraft:ui.missing");
		settle();
		// gone.ogg does not exist, which gives one warning and no files.
		assertEquals("Export of minecraft:ui.missing is empty: no file of it could be saved (1 warnings)", chat().getLast());
		Files.writeString(game.resolve("a file"), "");
		// The argument takes the rest of the line, so the folder is "a file", an existing regular
		// file, and the export fails.
		host.command("/soundexport minecraft:block.bell.use a file");
		settle();
		assertEquals("Export of minecraft:block.bell.use failed; see the log", chat().getLast());
	}

	@Test
	void commandExportsIntoTheTypedFolderInTheGameDirectory() {
		host.command("/soundexport minecraft:block.bell.use \"typed folder\"");
		settle();
		assertTrue(Files.isRegularFile(game.resolve("typed folder/block.bell.use/block.bell.use_2.ogg")));
		assertEquals(game.resolve("typed folder"), SoundExportSettings.loadDirectory(game));
	}

	@Test
	void commandRefusesAnUnknownIdABlankFolderAndASecondExportWhileOneRuns() {
		host.command("/soundexport minecraft:nope");
		// A blank folder is refused before anything is saved, so no config file appears.
		host.command("/soundexport minecraft:block.bell.use \"\"");
		assertFalse(Files.exists(game.resolve("config/soundexporter-client.properties")));
		host.command("/soundexport minecraft:block.bell.use busy");
		// Both exports are typed before any tick, so the first is still running when the second
		// arrives; the second is refused and its folder is never made.
		host.command("/soundexport minecraft:entity.cat.ambient busy");
		settle();
		assertEquals(List.of("Unknown sound event: minecraft:nope", "Invalid folder: it must not be blank",
				"Export of minecraft:block.bell.use started", "Busy: another sound export is still running"), chat().subList(0, 4));
		assertFalse(Files.exists(game.resolve("busy/entity.cat.ambient")));
	}

	@Test
	void completionOffersTheMatchingSoundIds() {
		// Of the three ids, only one begins with the typed text.
		assertEquals(List.of("minecraft:entity.cat.ambient"), host.complete("/soundexport minecraft:e"));
	}

	@Test
	void keyOpensTheBrowserOnlyInAWorldWithNoScreenOpen() {
		minecraft.player = null;
		minecraft.pressKey(InputConstants.KEY_BACKSPACE);
		minecraft.tick();
		assertNull(minecraft.gui.screen());

		minecraft.player = new LocalPlayer();
		Screen other = new Screen(Component.literal("Other")) {
		};
		minecraft.gui.setScreen(other);
		minecraft.pressKey(InputConstants.KEY_BACKSPACE);
		minecraft.tick();
		assertSame(other, minecraft.gui.screen());
		// The press made while the other screen was open is not kept: closing that screen and
		// ticking opens nothing.
		minecraft.gui.setScreen(null);
		minecraft.tick();
		assertNull(minecraft.gui.screen());

		minecraft.pressKey(InputConstants.KEY_BACKSPACE);
		minecraft.tick();
		assertInstanceOf(SoundBrowserScreen.class, minecraft.gui.screen());
	}

	@Test
	void configButtonOpensTheBrowserAndDoneRemembersTheFolder() {
		host.openConfig(SoundExporterMod.MODID);
		assertInstanceOf(SoundBrowserScreen.class, minecraft.gui.screen());
		host.editBox("Output folder").setValue("picked");
		// Done goes back to the screen the config was opened from, titled Mods, and saves the
		// folder in the box.
		host.button(CommonComponents.GUI_DONE.getString()).onPress();
		assertEquals("Mods", minecraft.gui.screen().getTitle().getString());
		assertEquals(game.resolve("picked"), SoundExportSettings.loadDirectory(game));
	}

	@Test
	void browserListsEverySoundSortedAndFiltersByAllSearchTerms() {
		openBrowser();
		String frame = host.look(-1, -1);
		assertTrue(frame.contains("3 of 3 sounds\nminecraft:block.bell.use  [▶]  [↓]\nminecraft:entity.cat.ambient  [▶]  [↓]\nminecraft:ui.missing"), frame);
		// Terms are split on spaces and matched without regard to case, and every term must
		// appear: " BELL  use" keeps one id, "cat bell" keeps none.
		host.editBox("Search sounds").setValue(" BELL  use");
		assertTrue(host.look(-1, -1).contains("1 of 3 sounds\nminecraft:block.bell.use  [▶]  [↓]\nOutput folder"));
		host.editBox("Search sounds").setValue("cat bell");
		assertTrue(host.look(-1, -1).contains("0 of 3 sounds\nNo results"));
	}

	@Test
	void previewButtonPlaysThenStopsTheSound() {
		openBrowser();
		// The same button starts and stops the preview, its mark changing from ▶ to ■ and back.
		host.button("Preview minecraft:block.bell.use").onPress();
		String frame = host.look(-1, -1);
		assertTrue(frame.contains("minecraft:block.bell.use  [■]") && frame.contains("Playing minecraft:block.bell.use"), frame);
		host.button("Preview minecraft:block.bell.use").onPress();
		assertTrue(host.look(-1, -1).contains("minecraft:block.bell.use  [▶]"));
	}

	@Test
	void saveButtonExportsIntoTheFolderBoxWhileTheOtherSavesWait() {
		openBrowser();
		host.editBox("Output folder").setValue("browser saves");
		host.button("Save minecraft:block.bell.use").onPress();
		// The screen is ticked so its buttons show the running export before the check.
		minecraft.gui.screen().tick();
		assertFalse(host.button("Save minecraft:entity.cat.ambient").active);
		settle();

		assertTrue(host.button("Save minecraft:entity.cat.ambient").active);
		assertTrue(host.look(-1, -1).contains("Saved 2 files (0 warnings) (green)"));
		assertTrue(chat().getLast().startsWith("Export of minecraft:block.bell.use complete: 2 files"));
		assertTrue(Files.isRegularFile(game.resolve("browser saves/block.bell.use/block.bell.use_1.ogg")));
	}

	@Test
	void folderBoxMarksBlankTextAndOpensOnlyAFolderThatExists() throws IOException {
		openBrowser();
		host.editBox("Output folder").setValue(" ");
		// Ticked once so the blank text is marked red and the save buttons turn off.
		minecraft.gui.screen().tick();
		String frame = host.look(-1, -1);
		assertTrue(frame.contains("Output folder: [ ] (red)") && frame.contains("Invalid folder: it must not be blank (red)"), frame);
		assertFalse(host.button("Save minecraft:block.bell.use").active);

		host.editBox("Output folder").setValue("not yet");
		// A folder that does not exist is not opened; once it is made, the same button hands its
		// path to Blaze3D.openPath.
		host.button("Open folder").onPress();
		assertTrue(host.look(-1, -1).contains("Folder missing"));
		Files.createDirectories(game.resolve("not yet"));
		host.button("Open folder").onPress();
		assertEquals(game.resolve("not yet"), Blaze3D.lastOpened);
	}

	@Test
	void folderPickerListsGoesUpShowsDrivesAndSelects() throws IOException {
		Path root = game.resolve("picker");
		for (String folder : List.of("b", "A", "c/inner")) {
			Files.createDirectories(root.resolve(folder));
		}
		Files.writeString(root.resolve("file.ogg"), "");
		openBrowser();
		host.editBox("Output folder").setValue(root.toString());
		host.button("Browse...").onPress();
		settle();
		// Only folders are listed, sorted without regard to case (A before b), and file.ogg is
		// left out.
		assertTrue(host.look(-1, -1).contains("\n[A]\n[b]\n[c]\n"));
		host.button(CommonComponents.GUI_CANCEL.getString()).onPress();
		assertEquals(root.toString(), host.editBox("Output folder").getValue());

		host.button("Browse...").onPress();
		settle();
		host.button("c").onPress();
		settle();
		assertTrue(host.look(-1, -1).contains("\n[inner]\n"));
		host.editBox("Output folder").setValue(root.resolve("missing/deeper").toString());
		// Going to a path that does not exist lands in its nearest existing parent, here picker.
		host.button("Go").onPress();
		settle();
		assertTrue(host.look(-1, -1).contains("\n[A]\n[b]\n[c]\n"));
		host.button("Up").onPress();
		settle();
		assertTrue(host.look(-1, -1).contains("\n[picker]\n"));
		host.button("Drives").onPress();
		// Drives lists the filesystem roots, which here is /.
		assertTrue(host.look(-1, -1).contains("\n[/]\n"));

		host.editBox("Output folder").setValue(root.resolve("file.ogg").toString());
		host.button("Select").onPress();
		assertTrue(host.look(-1, -1).contains("That path can't be used as a folder"));
		host.editBox("Output folder").setValue(root.resolve("b").toString());
		host.button("Select").onPress();
		assertEquals(root.resolve("b").toString(), host.editBox("Output folder").getValue());
		// Select fills the box and saves the folder at once.
		assertEquals(root.resolve("b"), SoundExportSettings.loadDirectory(game));
	}
}
