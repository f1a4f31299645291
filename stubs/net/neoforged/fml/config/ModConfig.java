package net.neoforged.fml.config;

/** Stand-in for NeoForge's ModConfig: the side a registered config belongs to. */
public final class ModConfig {

    public enum Type { CLIENT }

}
