/*
 * Client-only entry point: it hooks key mapping registration onto the mod bus, command
 * registration and the per-tick key check onto the game bus, and makes the mod's config button
 * open SoundBrowserScreen with the calling screen as parent. LOGGER is shared by the other classes
 * for their warnings and errors.
 */
package me.pellario.soundexporter;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(value = SoundExporterMod.MODID, dist = Dist.CLIENT)
public class SoundExporterMod {
    public static final String MODID = "soundexporter";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SoundExporterMod(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(SoundExportKeyBindings::register);
        NeoForge.EVENT_BUS.addListener(SoundExportCommand::register);
        NeoForge.EVENT_BUS.addListener(SoundExportKeyBindings::onClientTick);
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mod, parent) -> new SoundBrowserScreen(parent)
        );
    }
}
