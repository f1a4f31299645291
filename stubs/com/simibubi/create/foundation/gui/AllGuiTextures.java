/*
 * Holds one 256x226 texture, and render blits it whole at the given corner.
 */
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Create's AllGuiTextures: the schedule window's background, drawn as one blit. */
public enum AllGuiTextures {

    SCHEDULE(256, 226);

    private final int width;
    private final int height;

    AllGuiTextures(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "textures/gui/schedule.png"), x, y, 0, 0, width, height);
    }

}
