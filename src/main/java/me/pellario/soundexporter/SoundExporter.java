/*
 * Copies each sound file that a sound event resolves to into its own subfolder of the export root,
 * naming them <prefix>_<n>.ogg. export asks SoundDefinitions for the files, copies each through
 * copyResource, and turns per-file errors into warnings instead of stopping. filePrefix gives both
 * the folder name and the file base name.
 */
package me.pellario.soundexporter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

final class SoundExporter {
    private SoundExporter() {
    }

    static Result export(ResourceManager resources, Identifier eventId, Path exportRoot)
            throws IOException {
        String prefix = filePrefix(eventId);
        Path directory = exportRoot.toAbsolutePath().normalize().resolve(prefix);
        SoundDefinitions.Resolution resolution = new SoundDefinitions(resources).resolve(eventId);
        List<String> warnings = new ArrayList<>(resolution.warnings());

        for (String warning : warnings) {
            SoundExporterMod.LOGGER.warn("Sound export {}: {}", eventId, warning);
        }
        // With nothing to copy no folder is created and the result reports 0 files.
        if (resolution.files().isEmpty()) {
            return new Result(directory, 0, warnings);
        }

        Files.createDirectories(directory);
        long nextIndex = 1;
        int exported = 0;
        for (Identifier fileId : resolution.files()) {
            try {
                Resource resource = resources.getResource(fileId)
                        .orElseThrow(() -> new IOException("Resource not found: " + fileId));
                // The next search starts after the slot just used. Example: if harp_1.ogg and
                // harp_2.ogg exist, the first file lands at harp_3.ogg and the next try begins at
                // 4.
                nextIndex = copyResource(resource, directory, prefix, nextIndex) + 1;
                exported++;
            } catch (IOException | RuntimeException exception) {
                warnings.add(fileId + ": " + exception.getMessage());
                SoundExporterMod.LOGGER.warn("Could not export {} for {}", fileId, eventId, exception);
            }
        }
        return new Result(directory, exported, List.copyOf(warnings));
    }

    static String filePrefix(Identifier eventId) {
        String name = eventId.getNamespace().equals("minecraft")
                ? eventId.getPath()
                : eventId.toString();
        // Anything but lowercase letters, digits, dot, underscore and hyphen becomes an
        // underscore, so mymod:foo/bar gives mymod_foo_bar; minecraft ids have already dropped
        // their namespace.
        String prefix = name.replaceAll("[^a-z0-9._-]", "_");
        if (prefix.length() > 180) {
            // Long names keep 160 characters plus an underscore and a hex hash of the full name,
            // at most 169 characters.
            prefix = prefix.substring(0, 160) + "_" + Integer.toUnsignedString(prefix.hashCode(), 16);
        }
        // A run of trailing dots becomes one underscore, so abc... gives abc_.
        prefix = prefix.replaceAll("\\.+$", "_");
        // Avoid file names that Windows reserves for devices
        if (prefix.isEmpty()
                || prefix.matches("(con|prn|aux|nul|com[1-9]|lpt[1-9])(\\..*)?")) {
            prefix = "_" + prefix;
        }
        return prefix;
    }

    private static long copyResource(Resource resource, Path directory, String prefix, long index)
            throws IOException {
        // Data goes to a .part file in the same folder first, then moves to the first free
        // numbered name; a taken name throws FileAlreadyExistsException, which bumps the index.
        // The finally removes the .part file if copying or moving failed.
        Path temporary = Files.createTempFile(directory, ".soundexport-", ".part");
        try {
            try (InputStream input = resource.open()) {
                Files.copy(input, temporary, StandardCopyOption.REPLACE_EXISTING);
            }
            while (true) {
                Path destination = directory.resolve(prefix + "_" + index + ".ogg");
                try {
                    Files.move(temporary, destination);
                    return index;
                } catch (FileAlreadyExistsException exception) {
                    index++;
                }
            }
        } finally {
            Files.deleteIfExists(temporary);
        }
    }

    record Result(Path directory, int exported, List<String> warnings) {
    }
}
