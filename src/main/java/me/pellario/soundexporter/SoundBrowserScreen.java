/*
 * A screen for browsing every available sound id. It filters the ids by search terms, plays a
 * preview of a sound, and starts an export of a sound into a chosen folder. The folder text is
 * checked on every change, and validDirectory then gates saving, opening the folder and the status
 * line. Browse opens ExportDirectoryScreen, whose callback writes the pick back into directoryText
 * and remembers it. The box shows that pick when this screen is initialized again on return.
 * Export results arrive through a callback that posts to chat and updates the status line.
 */
package me.pellario.soundexporter;

import com.mojang.blaze3d.Blaze3D;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

final class SoundBrowserScreen extends Screen {
	private final Screen parent;
	private List<SoundItem> sounds = List.of();
	private SoundList list;
	private EditBox search;
	private EditBox directoryBox;
	private String query = "";
	private String directoryText;
	private Component status = text("hint");
	private SimpleSoundInstance preview;
	private Identifier previewId;
	private boolean validDirectory;
	private int contentLeft;
	private int contentWidth;
	/**
	 * Keeps the list's scroll position across re-inits, such as a resize or coming back from the
	 * folder picker.
	 */
	private double previousScroll;

	SoundBrowserScreen() {
		this(null);
	}

	SoundBrowserScreen(Screen parent) {
		super(text("title"));
		this.parent = parent;
		// The initial folder comes from the saved settings.
		this.directoryText = SoundExportSettings.loadDirectory(this.minecraft.gameDirectory.toPath()).toString();
	}

	@Override
	protected void init() {
		// The list is only non-null when init runs again on this screen.
		if (this.list != null) {
			this.previousScroll = this.list.scrollAmount();
		}
		this.contentWidth = Math.min(760, this.width - 32);
		this.contentLeft = (this.width - this.contentWidth) / 2;
		// Ids are sorted by their full string and paired with a lower-case copy, so filtering
		// never lowercases an id again.
		this.sounds = this.minecraft.getSoundManager().getAvailableSounds().stream()
			.sorted(Comparator.comparing(Identifier::toString))
			.map(id -> new SoundItem(id, id.toString().toLowerCase(Locale.ROOT)))
			.toList();

		this.search = this.addRenderableWidget(new EditBox(this.font, this.contentLeft, 25, this.contentWidth, 20, text("search")));
		this.search.setMaxLength(256);
		this.search.setHint(text("search").withStyle(EditBox.SEARCH_HINT_STYLE));
		this.search.setValue(this.query);

		// The list must exist before filter runs, and filter resets the scroll to 0, so the saved
		// scroll is restored after it.
		this.list = this.addRenderableWidget(new SoundList());
		this.filter(this.query);
		this.list.setScrollAmount(this.previousScroll);
		// Installed after the initial setValue, so restoring the query does not filter twice.
		this.search.setResponder(value -> {
			this.query = value;
			this.filter(value);
		});

		this.directoryBox = this.addRenderableWidget(new EditBox(
			this.font,
			this.contentLeft,
			this.height - 68,
			this.contentWidth - 72,
			20,
			text("directory")
		));
		this.directoryBox.setMaxLength(4096);
		// directoryText may have been set by the folder picker callback while this screen was
		// hidden, and this is where the box picks it up.
		this.directoryBox.setValue(this.directoryText);
		this.directoryBox.setResponder(value -> {
			this.directoryText = value;
			this.validateDirectory();
		});
		this.validateDirectory();

		this.addRenderableWidget(Button.builder(text("browse"), button -> this.browse())
			.bounds(this.contentLeft + this.contentWidth - 68, this.height - 68, 68, 20)
			.build());
		int buttonWidth = (this.contentWidth - 4) / 2;
		this.addRenderableWidget(Button.builder(text("open_directory"), button -> this.openDirectory())
			.bounds(this.contentLeft, this.height - 26, buttonWidth, 20)
			.build());
		this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
			.bounds(this.contentLeft + buttonWidth + 4, this.height - 26, buttonWidth, 20)
			.build());
	}

	@Override
	protected void setInitialFocus() {
		this.setInitialFocus(this.search);
	}

	private void filter(String value) {
		// Splits the query on runs of whitespace, and a row must contain every term. For example,
		// "block  stone" gives ["block", "stone"]. An empty query gives [""], which every id
		// contains, so all rows show.
		String[] terms = value.strip().toLowerCase(Locale.ROOT).split("\\s+");
		this.list.setFocused(null);
		this.list.replaceEntries(this.sounds.stream()
			.filter(sound -> {
				for (String term : terms) {
					if (!sound.searchText().contains(term)) {
						return false;
					}
				}
				return true;
			})
			.map(SoundRow::new).toList());
		this.list.setScrollAmount(0.0);
	}

	/**
	 * The folder is valid when resolveDirectory does not throw IllegalArgumentException. An
	 * invalid path is shown in red.
	 */
	private void validateDirectory() {
		try {
			this.selectedDirectory();
			this.validDirectory = true;
		} catch (IllegalArgumentException exception) {
			this.validDirectory = false;
		}
		this.directoryBox.setTextColor(this.validDirectory ? 0xFFE0E0E0 : 0xFFFF5555);
	}

	private Path selectedDirectory() {
		return SoundExportSettings.resolveDirectory(this.minecraft.gameDirectory.toPath(), this.directoryText);
	}

	private void browse() {
		// An invalid folder cannot seed the picker, so it starts from the default folder instead.
		Path initial = this.validDirectory ? this.selectedDirectory()
			: SoundExportSettings.defaultDirectory(this.minecraft.gameDirectory.toPath());
		this.minecraft.gui.setScreen(new ExportDirectoryScreen(this, initial, selected -> {
			this.directoryText = selected.toString();
			SoundExportSettings.rememberDirectory(this.minecraft.gameDirectory.toPath(), selected);
		}));
	}

	/**
	 * Reports invalid text, then a valid path that is not an existing folder, and only opens the
	 * folder with the system handler when it exists.
	 */
	private void openDirectory() {
		if (!this.validDirectory) {
			this.status = SoundExportCommand.message("invalid_directory").withStyle(ChatFormatting.RED);
		} else if (!Files.isDirectory(this.selectedDirectory())) {
			this.status = text("directory_missing").withStyle(ChatFormatting.YELLOW);
		} else {
			Blaze3D.openPath(this.selectedDirectory());
		}
	}

	private void save(SoundItem sound) {
		if (!this.validDirectory) {
			this.status = SoundExportCommand.message("invalid_directory").withStyle(ChatFormatting.RED);
			return;
		}
		Path directory = this.selectedDirectory();
		// start returns false when it does not begin a job, and the status then reports busy. The
		// callback builds one feedback message for both chat and the status line.
		if (!SoundExportJobs.start(sound.id(), directory, (result, failure) -> {
			Component feedback = SoundExportCommand.resultMessage(sound.id(), result, failure);
			this.minecraft.gui.hud.getChat().addClientSystemMessage(feedback);
			// A success with at least one exported file shows the file and warning counts, in
			// green when there are no warnings and in yellow otherwise. Any other outcome shows
			// the chat feedback.
			if (failure == null && result.exported() != 0) {
				this.status = text("saved", result.exported(), result.warnings().size())
					.withStyle(result.warnings().isEmpty() ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
			} else {
				this.status = feedback;
			}
		})) {
			this.status = SoundExportCommand.message("busy").withStyle(ChatFormatting.YELLOW);
			return;
		}
		// The folder is only remembered once a job has actually started.
		SoundExportSettings.rememberDirectory(this.minecraft.gameDirectory.toPath(), directory);
		this.status = SoundExportCommand.message("started", sound.id().toString());
	}

	private boolean isPlaying(Identifier id) {
		// True only for the same id while the sound manager still reports the instance as active,
		// so a preview that has finished counts as stopped.
		return this.preview != null && id.equals(this.previewId) && this.minecraft.getSoundManager().isActive(this.preview);
	}

	private void play(SoundItem sound) {
		// Play works as a toggle. Clicking the sound that is playing stops it, and clicking
		// another sound stops the current one and starts the new one.
		boolean stop = this.isPlaying(sound.id());
		this.stopPreview();
		if (stop) {
			return;
		}
		this.previewId = sound.id();
		this.preview = SimpleSoundInstance.forUI(SoundEvent.createVariableRangeEvent(sound.id()), 1.0F, 1.0F);
		SoundEngine.PlayResult result = this.minecraft.getSoundManager().play(this.preview);
		this.status = result == SoundEngine.PlayResult.STARTED
			? text("playing", sound.id().toString())
			: text("preview_unavailable").withStyle(ChatFormatting.YELLOW);
	}

	private void stopPreview() {
		if (this.preview != null) {
			this.minecraft.getSoundManager().stop(this.preview);
			this.preview = null;
			this.previewId = null;
		}
	}

	@Override
	public void tick() {
		// Refreshed every tick because both the folder's validity and the job state can change
		// while rows stay on screen.
		this.list.children().forEach(row -> row.saveButton.active = this.validDirectory && !SoundExportJobs.isRunning());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);

		graphics.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
		graphics.text(
			this.font,
			text("count", this.list.children().size(), this.sounds.size()),
			this.contentLeft,
			49,
			0xFFA0A0A0
		);
		graphics.text(this.font, text("directory"), this.contentLeft, this.height - 80, 0xFFFFFFFF);
		// An invalid folder overrides any other status message.
		Component visibleStatus = this.validDirectory ? this.status
			: SoundExportCommand.message("invalid_directory").withStyle(ChatFormatting.RED);
		graphics.text(
			this.font,
			Language.getInstance().getVisualOrder(this.font.substrByWidth(visibleStatus, this.contentWidth)),
			this.contentLeft,
			this.height - 41,
			0xFFE0E0E0
		);
		// The tooltip shows the full status, which may be cut to contentWidth, and only inside the
		// content bounds of the status line.
		if (mouseX >= this.contentLeft && mouseX < this.contentLeft + this.contentWidth
			&& mouseY >= this.height - 43 && mouseY < this.height - 29) {
			graphics.setTooltipForNextFrame(visibleStatus, mouseX, mouseY);
		}

		if (this.list.children().isEmpty()) {
			graphics.centeredText(this.font, text("no_results"), this.width / 2, this.list.getY() + 16, 0xFFA0A0A0);
		}
	}

	@Override
	public void onClose() {
		// Saves the folder on close only when it resolves.
		if (this.validDirectory) {
			SoundExportSettings.rememberDirectory(this.minecraft.gameDirectory.toPath(), this.selectedDirectory());
		}
		this.minecraft.gui.setScreen(this.parent);
	}

	@Override
	public void removed() {
		// Stops the preview whenever this screen is replaced, which includes opening the folder
		// picker.
		this.stopPreview();
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	static MutableComponent text(String key, Object... arguments) {
		// Prefixes every key. For example, "hint" becomes the translation key
		// "screen.soundexporter.hint".
		return Component.translatable("screen.soundexporter." + key, arguments);
	}

	private record SoundItem(Identifier id, String searchText) {
	}

	private final class SoundList extends ContainerObjectSelectionList<SoundRow> {
		SoundList() {
			// Starts at y 62 with 32-pixel rows and is at least 30 pixels tall, so it ends 88
			// pixels above the bottom, just above the folder label at height-80.
			super(
				SoundBrowserScreen.this.minecraft,
				SoundBrowserScreen.this.width,
				Math.max(30, SoundBrowserScreen.this.height - 150),
				62,
				32
			);
		}

		@Override
		public int getRowWidth() {
			return SoundBrowserScreen.this.contentWidth - 18;
		}
	}

	private final class SoundRow extends ContainerObjectSelectionList.Entry<SoundRow> {
		private final SoundItem sound;
		private final Button playButton;
		private final Button saveButton;

		SoundRow(SoundItem sound) {
			this.sound = sound;
			this.playButton = Button.builder(Component.literal("▶"), button -> SoundBrowserScreen.this.play(sound))
				.size(24, 20)
				.createNarration(defaultNarration -> SoundBrowserScreen.text("preview_name", sound.id().toString()))
				.build();
			this.saveButton = Button.builder(Component.literal("↓"), button -> SoundBrowserScreen.this.save(sound))
				.size(24, 20)
				.tooltip(Tooltip.create(SoundBrowserScreen.text("save_hint")))
				.createNarration(defaultNarration -> SoundBrowserScreen.text("save_name", sound.id().toString()))
				.build();
			// Sets the starting state because rows can be created between ticks, and tick only
			// refreshes rows that already exist.
			this.saveButton.active = SoundBrowserScreen.this.validDirectory && !SoundExportJobs.isRunning();
		}

		@Override
		public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
			// Draws a separator under every row except the last one.
			if (this != SoundBrowserScreen.this.list.children().getLast()) {
				graphics.horizontalLine(this.getContentX(), this.getContentRight() - 1, this.getY() + this.getHeight() - 1, 0xFF555555);
			}

			// Centers the 20-pixel buttons. Save sits flush right and play sits 28 pixels further
			// left, leaving a 4-pixel gap.
			int buttonY = this.getContentYMiddle() - 10;
			this.saveButton.setPosition(this.getContentRight() - 24, buttonY);
			this.playButton.setPosition(this.getContentRight() - 52, buttonY);
			this.playButton.setMessage(Component.literal(SoundBrowserScreen.this.isPlaying(this.sound.id()) ? "■" : "▶"));

			// Leaves 60 pixels for the two buttons and their gaps. Longer ids are cut to fit.
			int textWidth = this.getContentWidth() - 60;
			graphics.text(
				SoundBrowserScreen.this.font,
				SoundBrowserScreen.this.font.plainSubstrByWidth(this.sound.id().toString(), textWidth),
				this.getContentX(),
				this.getContentYMiddle() - SoundBrowserScreen.this.font.lineHeight / 2,
				0xFFFFFFFF
			);

			this.playButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
			this.saveButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}

		@Override
		public List<? extends GuiEventListener> children() {
			return List.of(this.playButton, this.saveButton);
		}

		@Override
		public List<? extends NarratableEntry> narratables() {
			return List.of(this.playButton, this.saveButton);
		}
	}
}
