/*
 * Gives GUI sizes as pixel size over one fixed integer scale, so 1024x960 at 2 is 512x480.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's game window: a real GLFW window with no client API, at a fixed GUI scale. */
public final class Window {

    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        if (!GLFW.glfwInit())
            throw new IllegalStateException("GLFW: no display");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long getWindow() {
        return handle;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }

}
