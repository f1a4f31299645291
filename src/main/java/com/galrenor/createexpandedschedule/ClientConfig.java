/*
 * Defines a client-side config spec holding one integer setting, the schedule window's extra
 * height in 10-pixel steps; the static block builds the holder and its spec together when the
 * class loads.
 */
package com.galrenor.createexpandedschedule;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public final class ClientConfig {

    public static final ClientConfig CONFIG;
    public static final ModConfigSpec SPEC;

    static {
        // configure runs the constructor on the builder, then pairs that instance with the built
        // spec.
        final Pair<ClientConfig, ModConfigSpec> pair =
                new ModConfigSpec.Builder().configure(ClientConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    public final ModConfigSpec.ConfigValue<Integer> extraHeight;

    ClientConfig(final ModConfigSpec.Builder builder) {
        builder.comment(
                "Extra height added to the schedule window, in steps of 10 pixels.",
                "Value 5 = 50px (default), 0 = original size, 20 = 200px max."
        );
        this.extraHeight = builder
                .translation("createexpandedschedule.configuration.extraHeight")
                .defineInRange("extraHeight", 5, 0, 20);
    }

}
