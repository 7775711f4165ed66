/*
 * Adds a Backspace key mapping in its own category that opens SoundBrowserScreen during play;
 * register creates the mapping, so onClientTick does nothing until register has run.
 */
package me.pellario.soundexporter;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

final class SoundExportKeyBindings {
    private static KeyMapping openBrowser;

    private SoundExportKeyBindings() {
    }

    static void register(RegisterKeyMappingsEvent event) {
        KeyMapping.Category category = new KeyMapping.Category(
                Identifier.fromNamespaceAndPath("soundexporter", "main")
        );
        event.registerCategory(category);

        openBrowser = new KeyMapping(
                "key.soundexporter.open_browser",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYBOARD,
                InputConstants.KEY_BACKSPACE,
                category
        );
        event.register(openBrowser);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        if (openBrowser == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Draining every queued click keeps presses from carrying into later ticks; the screen
        // opens only with a player present and no screen open, so extra clicks in one tick open
        // nothing more.
        while (openBrowser.consumeClick()) {
            if (minecraft.player != null && minecraft.gui.screen() == null) {
                minecraft.gui.setScreen(new SoundBrowserScreen());
            }
        }
    }
}
