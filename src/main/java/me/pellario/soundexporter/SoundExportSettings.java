/*
 * Turns folder text into absolute export paths and keeps the last used folder in
 * config/soundexporter-client.properties under the game directory. loadDirectory falls back to
 * defaultDirectory when the file is absent or unreadable, and rememberDirectory writes the chosen
 * folder back without failing its caller.
 */
package me.pellario.soundexporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

final class SoundExportSettings {
    private SoundExportSettings() {
    }

    static Path defaultDirectory(Path gameDirectory) {
        return gameDirectory.toAbsolutePath().normalize().resolve("soundexport");
    }

    /**
     * Strips whitespace and one pair of surrounding double quotes, then resolves relative paths
     * against the game directory. Example: quoted exports/../out becomes <game>/out; quotes around
     * only spaces leave a blank value and throw IllegalArgumentException.
     */
    static Path resolveDirectory(Path gameDirectory, String text) {
        String value = text.strip();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        if (value.isBlank()) {
            throw new IllegalArgumentException("The output folder must not be empty");
        }
        Path path = Path.of(value);
        return (path.isAbsolute() ? path : gameDirectory.resolve(path))
                .toAbsolutePath()
                .normalize();
    }

    static Path loadDirectory(Path gameDirectory) {
        Path config = configFile(gameDirectory);
        if (Files.isRegularFile(config)) {
            try (BufferedReader reader = Files.newBufferedReader(config)) {
                Properties properties = new Properties();
                properties.load(reader);
                // A file without the outputDirectory key resolves downloads/soundexport under the
                // game directory.
                return resolveDirectory(gameDirectory,
                        properties.getProperty("outputDirectory", "downloads/soundexport"));
            } catch (IOException | IllegalArgumentException exception) {
                SoundExporterMod.LOGGER.warn("Could not read sound export settings", exception);
            }
        }
        return defaultDirectory(gameDirectory);
    }

    static void saveDirectory(Path gameDirectory, Path directory) throws IOException {
        Path config = configFile(gameDirectory);
        Files.createDirectories(config.getParent());
        Properties properties = new Properties();
        // The path is written absolute and normalized, so loading it back does not depend on the
        // game directory.
        properties.setProperty("outputDirectory", directory.toAbsolutePath().normalize().toString());
        try (BufferedWriter writer = Files.newBufferedWriter(config)) {
            properties.store(writer, "Sound Exporter client settings");
        }
    }

    static void rememberDirectory(Path gameDirectory, Path directory) {
        try {
            saveDirectory(gameDirectory, directory);
        } catch (IOException exception) {
            SoundExporterMod.LOGGER.warn("Could not remember sound export directory {}",
                    directory, exception);
        }
    }

    private static Path configFile(Path gameDirectory) {
        return gameDirectory.resolve("config/soundexporter-client.properties");
    }
}
