/*
 * Mod entry point, constructed by the loader with the mod's event bus and container; it logs
 * startup, registers ClientConfig.SPEC as a client config and supplies a factory so the mod list
 * opens a generated configuration screen.
 */
package com.galrenor.createexpandedschedule;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("createexpandedschedule")
public final class CreateExpandedSchedule {

    public static final String MOD_ID = "createexpandedschedule";
    public static final Logger LOGGER = LoggerFactory.getLogger(CreateExpandedSchedule.class);

    public CreateExpandedSchedule(final IEventBus modEventBus, final ModContainer container) {
        LOGGER.info("Create: Expanded Schedule Window initializing");
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

}
