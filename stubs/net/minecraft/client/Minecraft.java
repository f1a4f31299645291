package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's client: the game window, the open screen, and a game tick that polls GLFW's events. */
public class Minecraft {

    private static Minecraft instance;
    private final Window window = new Window(1024, 960, 2);
    private Screen screen;

    public static Minecraft getInstance() {
        if (instance == null)
            instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void runTick() {
        GLFW.glfwPollEvents();
        screen.tick();
    }

}
