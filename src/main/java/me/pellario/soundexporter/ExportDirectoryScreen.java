/*
 * A folder picker that lists the subfolders of one directory at a time, lets the user type a path,
 * move up, show the filesystem roots, and then hand the typed path to a callback. Folder listings
 * are read on the I/O pool and applied back on the client thread. The shared request counter makes
 * sure only the newest navigation can change the list. Selecting passes the resolved path to
 * onSelect and returns to the parent screen, which owns what happens next.
 */
package me.pellario.soundexporter;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

final class ExportDirectoryScreen extends Screen {
	private final Screen parent;
	private final Consumer<Path> onSelect;

	private Path currentDirectory;
	private String pathText;
	private EditBox pathBox;
	private DirectoryList list;
	private Component status = SoundBrowserScreen.text("folder_hint");
	/**
	 * Generation counter for folder listings. Navigation, showing roots and leaving the screen
	 * each bump it, so any listing that finishes later with an older number is dropped.
	 */
	private int request;
	private int left;
	private int contentWidth;

	ExportDirectoryScreen(Screen parent, Path initial, Consumer<Path> onSelect) {
		super(SoundBrowserScreen.text("choose_directory"));
		this.parent = parent;
		this.currentDirectory = initial;
		this.pathText = initial.toString();
		this.onSelect = onSelect;
	}

	@Override
	protected void init() {
		// Content is capped at 760 pixels and otherwise keeps a 16-pixel margin on each side. For
		// example, a width of 400 gives contentWidth 368 and left 16, and a width of 1000 gives
		// 760 and left 120.
		this.contentWidth = Math.min(760, this.width - 32);
		this.left = (this.width - this.contentWidth) / 2;

		this.pathBox = this.addRenderableWidget(new EditBox(
			this.font,
			this.left,
			28,
			this.contentWidth - 104,
			20,
			SoundBrowserScreen.text("directory")
		));
		this.pathBox.setMaxLength(4096);
		this.pathBox.setValue(this.pathText);
		// Keeps pathText in step with the box, so go and select act on the typed text and a
		// re-init restores it.
		this.pathBox.setResponder(value -> this.pathText = value);
		this.addRenderableWidget(Button.builder(SoundBrowserScreen.text("go"), button -> this.go())
			.bounds(this.left + this.contentWidth - 100, 28, 48, 20)
			.build());
		this.addRenderableWidget(Button.builder(SoundBrowserScreen.text("up"), button -> {
			// A root directory has no parent, so Up at a root shows the list of filesystem roots
			// instead.
			if (this.currentDirectory.getParent() != null) {
				this.navigate(this.currentDirectory.getParent());
			} else {
				this.showRoots();
			}
		}).bounds(this.left + this.contentWidth - 48, 28, 48, 20).build());

		this.list = this.addRenderableWidget(new DirectoryList());

		// Three equal buttons with two 4-pixel gaps. With contentWidth 368 each is 120 wide,
		// placed at left, left+124 and left+248.
		int buttonWidth = (this.contentWidth - 8) / 3;
		this.addRenderableWidget(Button.builder(SoundBrowserScreen.text("drives"), button -> this.showRoots())
			.bounds(this.left, this.height - 26, buttonWidth, 20)
			.build());
		this.addRenderableWidget(Button.builder(SoundBrowserScreen.text("select_directory"), button -> this.select())
			.bounds(this.left + buttonWidth + 4, this.height - 26, buttonWidth, 20)
			.build());
		this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose())
			.bounds(this.left + (buttonWidth + 4) * 2, this.height - 26, buttonWidth, 20)
			.build());

		// Lists the initial path as soon as the widgets exist, and again after every re-init such
		// as a resize.
		this.go();
	}

	private void go() {
		try {
			this.navigate(SoundExportSettings.resolveDirectory(this.minecraft.gameDirectory.toPath(), this.pathText));
		} catch (IllegalArgumentException exception) {
			this.status = SoundExportCommand.message("invalid_directory").withStyle(ChatFormatting.RED);
		}
	}

	private void navigate(Path target) {
		// Captured so the completion callback can tell whether a newer request has replaced this
		// one.
		int currentRequest = ++this.request;
		// The box shows the normalized target at once, even though the listing may later fall back
		// to an ancestor.
		this.pathBox.setValue(target.toAbsolutePath().normalize().toString());
		this.status = SoundBrowserScreen.text("loading_folders");

		CompletableFuture
			.supplyAsync(() -> {
				try {
					// Fall back to the nearest existing ancestor
					Path directory = target.toAbsolutePath().normalize();
					// Climbs up to the nearest folder that exists. For example, /a/b/missing lists
					// /a/b if that exists, and the loop stops at a root because a root has no
					// parent.
					while (!Files.exists(directory) && directory.getParent() != null) {
						directory = directory.getParent();
					}
					// Reached when the nearest existing path is a file, or when not even the root
					// exists.
					if (!Files.isDirectory(directory)) {
						throw new IOException("Not a directory: " + directory);
					}
					// Try-with-resources closes the directory stream that Files.list opens.
					try (Stream<Path> entries = Files.list(directory)) {
						return new DirectoryContents(directory, entries
							.filter(Files::isDirectory)
							.sorted(Comparator.comparing(
								path -> path.getFileName().toString(),
								String.CASE_INSENSITIVE_ORDER
							))
							.toList());
					}
				} catch (IOException | SecurityException exception) {
					// Wrapped so the checked exception reaches whenComplete as the failure
					// argument.
					throw new CompletionException(exception);
				}
			}, Util.ioPool())
			.whenComplete((contents, failure) -> this.minecraft.execute(() -> {
				// Drops a stale result so it cannot overwrite a newer listing or the roots view.
				if (currentRequest != this.request) {
					return;
				}
				if (failure != null) {
					this.status = SoundBrowserScreen.text("folder_error").withStyle(ChatFormatting.RED);
					SoundExporterMod.LOGGER.warn("Cannot browse export folder {}", target, failure);
					return;
				}

				// This may be an ancestor of target, so Up works from the folder actually listed.
				this.currentDirectory = contents.directory();
				// Clears focus before the rows are replaced, so no removed row stays focused.
				this.list.setFocused(null);
				this.list.replaceEntries(contents.children().stream().map(DirectoryRow::new).toList());
				this.list.setScrollAmount(0.0);
				this.status = SoundBrowserScreen.text("folder_hint");
			}));
	}

	private void showRoots() {
		// Only invalidates pending listings, because the roots are read right here on the client
		// thread.
		++this.request;
		List<DirectoryRow> roots = new ArrayList<>();
		FileSystems.getDefault().getRootDirectories().forEach(root -> roots.add(new DirectoryRow(root)));
		this.list.setFocused(null);
		this.list.replaceEntries(roots);
		this.list.setScrollAmount(0.0);
		this.status = SoundBrowserScreen.text("drives");
	}

	/**
	 * Works from the typed text, not from currentDirectory. A path that does not exist yet is
	 * accepted, but an existing non-folder is rejected.
	 */
	private void select() {
		try {
			Path selected = SoundExportSettings.resolveDirectory(this.minecraft.gameDirectory.toPath(), this.pathText);
			if (Files.exists(selected) && !Files.isDirectory(selected)) {
				this.status = SoundBrowserScreen.text("folder_error").withStyle(ChatFormatting.RED);
				return;
			}
			this.onSelect.accept(selected);
			this.minecraft.gui.setScreen(this.parent);
		} catch (IllegalArgumentException exception) {
			this.status = SoundExportCommand.message("invalid_directory").withStyle(ChatFormatting.RED);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);

		graphics.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
		graphics.text(
			this.font,
			Language.getInstance().getVisualOrder(this.font.substrByWidth(this.status, this.contentWidth)),
			this.left,
			this.height - 42,
			0xFFE0E0E0
		);
		// The status may be cut to contentWidth, so hovering its line shows the full text as a
		// tooltip, at any x position.
		if (mouseY >= this.height - 44 && mouseY < this.height - 29) {
			graphics.setTooltipForNextFrame(this.status, mouseX, mouseY);
		}
	}

	@Override
	public void onClose() {
		this.minecraft.gui.setScreen(this.parent);
	}

	@Override
	public void removed() {
		// Invalidates any listing still running so its result never touches a screen that is gone.
		++this.request;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private record DirectoryContents(Path directory, List<Path> children) {
	}

	private final class DirectoryList extends ContainerObjectSelectionList<DirectoryRow> {
		DirectoryList() {
			// The list starts at y 56 with 24-pixel rows and is at least 24 pixels tall, so it
			// ends 52 pixels above the bottom, above the status line.
			super(
				ExportDirectoryScreen.this.minecraft,
				ExportDirectoryScreen.this.width,
				Math.max(24, ExportDirectoryScreen.this.height - 108),
				56,
				24
			);
		}

		@Override
		public int getRowWidth() {
			return ExportDirectoryScreen.this.contentWidth - 18;
		}
	}

	private final class DirectoryRow extends ContainerObjectSelectionList.Entry<DirectoryRow> {
		private final Button button;

		DirectoryRow(Path path) {
			// A root has no file name, so its full path string is used as the label instead.
			Component label = Component.literal(
				path.getFileName() == null ? path.toString() : path.getFileName().toString()
			);
			this.button = Button.builder(label, clicked -> ExportDirectoryScreen.this.navigate(path))
				.size(ExportDirectoryScreen.this.contentWidth - 22, 20)
				.build();
		}

		@Override
		public void extractContent(
			GuiGraphicsExtractor graphics,
			int mouseX,
			int mouseY,
			boolean hovered,
			float partialTick
		) {
			// The row's position changes as the list scrolls, so the button is moved before every
			// draw.
			this.button.setPosition(this.getContentX(), this.getContentY());
			this.button.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}

		@Override
		public List<? extends GuiEventListener> children() {
			return List.of(this.button);
		}

		@Override
		public List<? extends NarratableEntry> narratables() {
			return List.of(this.button);
		}
	}
}
