/*
 * Registers the client-side /soundexport command and turns an export's outcome into chat messages.
 * With no argument it opens SoundBrowserScreen. With a sound event id, and optionally a folder,
 * export checks the id and picks the folder from the typed text or the saved settings. It then
 * hands the work to SoundExportJobs and returns at once, and resultMessage builds the final report
 * when the job's callback fires.
 */
package me.pellario.soundexporter;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

final class SoundExportCommand {
    private SoundExportCommand() {
    }

    static void register(RegisterClientCommandsEvent event) {
        // Three forms: bare /soundexport, /soundexport <id> using the saved or default folder, and
        // /soundexport <id> <directory>, where the greedy string lets the folder contain spaces.
        event.getDispatcher().register(Commands.literal("soundexport")
                .executes(context -> {
                    Minecraft minecraft = Minecraft.getInstance();
                    minecraft.schedule(() -> minecraft.gui.setScreen(
                            new SoundBrowserScreen()
                    ));
                    return Command.SINGLE_SUCCESS;
                })
                .then(Commands.argument("sound_id", IdentifierArgument.id())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(
                                Minecraft.getInstance().getSoundManager().getAvailableSounds(), builder
                        ))
                        .executes(context -> export(
                                context.getSource(),
                                IdentifierArgument.getId(context, "sound_id"),
                                null
                        ))
                        .then(Commands.argument("directory", StringArgumentType.greedyString())
                                .executes(context -> export(
                                        context.getSource(),
                                        IdentifierArgument.getId(context, "sound_id"),
                                        StringArgumentType.getString(context, "directory")
                                ))
                        )
                )
        );
    }

    /**
     * Returns 0 for each early rejection (unknown id, bad folder, job already running) and
     * SINGLE_SUCCESS once a job has started; the export's real outcome arrives later through the
     * callback.
     */
    private static int export(CommandSourceStack source, Identifier eventId, String directoryText) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!minecraft.getSoundManager().getAvailableSounds().contains(eventId)) {
            source.sendFailure(message("unknown", eventId.toString()));
            return 0;
        }

        Path gameDirectory = minecraft.gameDirectory.toPath();
        Path directory;
        try {
            // A null directoryText means the id-only form was used, so the remembered folder is
            // loaded; typed text goes through resolveDirectory, whose IllegalArgumentException for
            // blank input becomes the invalid_directory message.
            directory = directoryText == null
                    ? SoundExportSettings.loadDirectory(gameDirectory)
                    : SoundExportSettings.resolveDirectory(gameDirectory, directoryText);
        } catch (IllegalArgumentException exception) {
            source.sendFailure(message("invalid_directory"));
            return 0;
        }

        // Zero exported files is sent as a failure even without an exception, matching the red
        // empty message resultMessage builds for that case.
        if (!SoundExportJobs.start(eventId, directory, (result, failure) -> {
            Component feedback = resultMessage(eventId, result, failure);
            if (failure == null && result.exported() != 0) {
                source.sendSuccess(() -> feedback, false);
            } else {
                source.sendFailure(feedback);
            }
        })) {
            source.sendFailure(message("busy"));
            return 0;
        }

        // The folder is saved only after start accepted the job, so a busy rejection leaves the
        // stored choice unchanged.
        SoundExportSettings.rememberDirectory(gameDirectory, directory);
        source.sendSuccess(() -> message("started", eventId.toString()), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * When failure is set the result is never read, since a failed job delivers no usable result.
     * Example: 3 files exported with 1 warning gives the complete message with an underlined
     * folder path that opens on click, then a yellow warnings count of 1.
     */
    static Component resultMessage(
            Identifier eventId,
            SoundExporter.Result result,
            Throwable failure
    ) {
        if (failure != null) {
            return message("failed", eventId.toString()).withStyle(ChatFormatting.RED);
        }
        MutableComponent feedback;
        if (result.exported() == 0) {
            feedback = message("empty", eventId.toString()).withStyle(ChatFormatting.RED);
        } else {
            Component folder = Component.literal(result.directory().toAbsolutePath().toString())
                    .withStyle(style -> style
                            .withColor(ChatFormatting.AQUA)
                            .withUnderlined(true)
                            .withClickEvent(new ClickEvent.OpenFile(result.directory()))
                            .withHoverEvent(new HoverEvent.ShowText(message("open_folder")))
                    );
            feedback = message("complete", eventId.toString(), result.exported(), folder);
        }
        if (!result.warnings().isEmpty()) {
            feedback.append(" ").append(message("warnings", result.warnings().size())
                    .withStyle(ChatFormatting.YELLOW));
        }
        return feedback;
    }

    /**
     * Every key gets the commands.soundexporter. prefix, so message("busy") looks up
     * commands.soundexporter.busy.
     */
    static MutableComponent message(String key, Object... arguments) {
        return Component.translatable("commands.soundexporter." + key, arguments);
    }
}
