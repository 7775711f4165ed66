/*
 * Runs at most one sound export at a time on the IO pool and reports back on the client thread.
 * start claims a shared flag, runs SoundExporter.export asynchronously, then clears the flag and
 * calls the callback through minecraft.execute.
 */
package me.pellario.soundexporter;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

final class SoundExportJobs {
    private static final AtomicBoolean RUNNING = new AtomicBoolean();

    private SoundExportJobs() {}

    static boolean isRunning() {
        return RUNNING.get();
    }

    static boolean start(
            Identifier eventId,
            Path directory,
            BiConsumer<SoundExporter.Result, Throwable> callback
    ) {
        // compareAndSet checks and claims in one step, so two callers cannot both start; the loser
        // gets false.
        if (!RUNNING.compareAndSet(false, true)) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ResourceManager resources = minecraft.getResourceManager();
        try {
            CompletableFuture.supplyAsync(() -> {
                try {
                    return SoundExporter.export(resources, eventId, directory);
                } catch (Exception exception) {
                    // Wrapping lets the checked IOException leave the supplier, so the failure the
                    // callback sees can be this CompletionException.
                    throw new CompletionException(exception);
                }
            }, Util.ioPool()).whenComplete((result, failure) -> minecraft.execute(() -> {
                // Cleared before the callback so the callback itself may start another export.
                RUNNING.set(false);
                if (failure != null) {
                    SoundExporterMod.LOGGER.error("Failed to export sound {}", eventId, failure);
                }
                callback.accept(result, failure);
            }));
            return true;
        } catch (RuntimeException exception) {
            // If scheduling throws, the flag is released so later exports are not blocked forever.
            RUNNING.set(false);
            throw exception;
        }
    }
}
