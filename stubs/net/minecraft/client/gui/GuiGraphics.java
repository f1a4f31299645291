/*
 * Lines keep call order and print colours as eight hex digits; the five-argument fill records z 0.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's GuiGraphics: renders nothing, and records each draw call as a line. */
public class GuiGraphics {

    public final List<String> calls = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        calls.add("blit " + texture + " at " + x + "," + y + " uv " + u + "," + v + " size " + width + "x" + height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fill(x1, y1, x2, y2, 0, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int z, int color) {
        calls.add(String.format("fill %d,%d to %d,%d z %d color %08X", x1, y1, x2, y2, z, color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {
        calls.add(String.format("gradient %d,%d to %d,%d color %08X to %08X", x1, y1, x2, y2, from, to));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        calls.add("scissor " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void disableScissor() {
        calls.add("scissor off");
    }

}
