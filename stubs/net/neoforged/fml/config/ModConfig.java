package net.neoforged.fml.config;

/** Stand-in for NeoForge's ModConfig. */
public final class ModConfig {

    public enum Type { CLIENT }

}
