/*
 * Only float and double clamp.
 */
package net.minecraft.util;

/** Stand-in for Minecraft's Mth. */
public final class Mth {

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

}
