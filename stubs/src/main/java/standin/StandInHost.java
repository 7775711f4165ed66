// Stand-in for the host (Minecraft with NeoForge, not served here): loads a client @Mod as FML does
// and works the open screen as a user would. The stand-in client and the tests both use it.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class StandInHost {
	public final Minecraft minecraft;
	private final ModContainer container;
	private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

	private StandInHost(Minecraft minecraft, ModContainer container) {
		this.minecraft = minecraft;
		this.container = container;
	}

	/**
	 * Creates the game over the mod's own resources and the named packs, later ones on top, then
	 * constructs the mod with its bus and container and posts the registration events. The game's
	 * bus is one per process, as in the game: load one mod once.
	 */
	public static StandInHost load(Path gameDirectory, List<Path> resourcePacks, Class<?> modClass) throws Exception {
		Mod mod = modClass.getAnnotation(Mod.class);
		if (mod == null || !List.of(mod.dist()).contains(Dist.CLIENT)) {
			throw new IllegalArgumentException(modClass.getName() + " is no client @Mod");
		}
		try (InputStream manifest = modClass.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
			if (manifest == null || !Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(mod.value()) + "\"")
					.matcher(new String(manifest.readAllBytes(), StandardCharsets.UTF_8)).find()) {
				throw new IllegalArgumentException("No META-INF/neoforge.mods.toml declares the mod " + mod.value());
			}
		}
		List<Path> packs = new ArrayList<>();
		packs.add(Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
		packs.addAll(resourcePacks);
		Minecraft minecraft = new Minecraft(gameDirectory.toAbsolutePath().toFile(), new ResourceManager(packs));

		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(mod.value());
		modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
		StandInHost host = new StandInHost(minecraft, container);
		modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
		NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(host.commands));
		return host;
	}

	/**
	 * Runs a chat line such as /soundexport; a syntax error goes to the chat, as the game shows it.
	 */
	public void command(String line) {
		CommandSourceStack source = new CommandSourceStack();
		try {
			this.commands.execute(line.substring(1), source);
		} catch (CommandSyntaxException exception) {
			source.sendFailure(Component.literal(exception.getMessage()));
		}
	}

	public List<String> complete(String line) {
		return this.commands.getCompletionSuggestions(line.substring(1), new CommandSourceStack()).join().list();
	}

	/**
	 * Opens the mod's config screen over a plain screen standing for the mods list, as the list's
	 * Config button does.
	 */
	public void openConfig(String modId) {
		if (!this.container.getModId().equals(modId)) {
			throw new IllegalArgumentException("No mod " + modId + " is loaded");
		}
		IConfigScreenFactory factory = this.container.getCustomExtension(IConfigScreenFactory.class)
				.orElseThrow(() -> new IllegalStateException(modId + " has no config screen"));
		Screen modList = new Screen(Component.literal("Mods")) {
		};
		this.minecraft.gui.setScreen(modList);
		this.minecraft.gui.setScreen(factory.createScreen(this.container, modList));
	}

	/**
	 * The open screen's button, list rows included, whose message or narration reads text.
	 */
	public Button button(String text) {
		return widgets().filter(widget -> widget instanceof Button button
						&& (button.getMessage().getString().equals(text) || button.getNarration().getString().equals(text)))
				.map(Button.class::cast).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No button reads " + text));
	}

	public EditBox editBox(String label) {
		return widgets().filter(widget -> widget instanceof EditBox && widget.getMessage().getString().equals(label))
				.map(EditBox.class::cast).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No text box is labelled " + label));
	}

	/**
	 * One frame of the open screen, drawn by the screen itself, with the mouse at the given place.
	 */
	public String look(int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		this.minecraft.gui.screen().extractRenderState(graphics, mouseX, mouseY, 0);
		return graphics.toString();
	}

	private Stream<AbstractWidget> widgets() {
		Screen screen = this.minecraft.gui.screen();
		return screen == null ? Stream.empty() : screen.children().stream().flatMap(widget ->
				widget instanceof ContainerObjectSelectionList<?> list
						? list.children().stream().flatMap(row -> row.children().stream()).map(AbstractWidget.class::cast)
						: Stream.of(widget));
	}
}
