/*
 * Centres the 256x226 window and draws a background, a list of grey cards and a bottom line. A
 * card's height comes from its entry's longest condition list: 46 + 18 per row + 10. A click
 * counts as taken only when it lands on a card inside the 204x173 list, with the card found by
 * summing heights from the current scroll.
 */
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;
import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;
import com.simibubi.create.foundation.gui.AllGuiTextures;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Create's train schedule window, with the fields, methods and literals that ScheduleScreenMixin names. */
public class ScheduleScreen extends Screen {

    private Schedule schedule;
    private LerpedFloat scroll = new LerpedFloat();
    private ScheduleInstruction editingDestination;
    private ScheduleWaitCondition editingCondition;

    public int leftPos;
    public int topPos;
    public int imageWidth;
    public int imageHeight;
    public final Map<String, int[]> widgets = new LinkedHashMap<>();

    public ScheduleScreen(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    protected void init() {
        AllGuiTextures bg = AllGuiTextures.SCHEDULE;
        imageWidth = bg.getWidth();
        imageHeight = bg.getHeight();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        widgets.put("cycle toggle", new int[] {leftPos + 21, topPos + 196});
        widgets.put("confirm", new int[] {leftPos + imageWidth - 42, topPos + 196});
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        renderBg(graphics, partialTicks, mouseX, mouseY);
        renderSchedule(graphics, mouseX, mouseY, partialTicks);
        renderForeground(graphics, mouseX, mouseY, partialTicks);
    }

    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        AllGuiTextures.SCHEDULE.render(graphics, leftPos, topPos);
    }

    protected void renderForeground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int bottom = topPos + AllGuiTextures.SCHEDULE.getHeight();
        graphics.fill(leftPos, bottom - 1, leftPos + imageWidth, bottom, 0xFF000000);
    }

    private static int cardHeight(ScheduleEntry entry) {
        int rows = 0;
        for (List<ScheduleWaitCondition> list : entry.conditions)
            rows = Math.max(rows, list.size());
        return 46 + rows * 18 + 10;
    }

    protected void renderSchedule(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int x = leftPos + 25;
        int y = topPos + 16;
        graphics.fill(x, y, x + 204, y + 173, 200, 0xFF2B2B2B);
        graphics.enableScissor(x, y, x + 204, topPos + 189);
        int cardY = y - (int) scroll.getValue(partialTicks);
        for (ScheduleEntry entry : schedule.entries) {
            int height = cardHeight(entry);
            graphics.fill(x + 4, cardY, x + 200, cardY + height - 4, 0xFF8B8B8B);
            cardY += height;
        }
        graphics.disableScissor();
        int fadeBottom = topPos + 179;
        graphics.fillGradient(x, fadeBottom - 10, x + 204, fadeBottom, 0x00000000, 0x77000000);
        // A pointer beside the list follows the mouse.
        int pointer = Math.min(Math.max(mouseY - y, 0), 170);
        graphics.fill(x - 6, y + pointer, x - 2, y + pointer + 3, 0xFFFFFFFF);
    }

    /** The index of the entry at the point, or -1 for a point outside the list. */
    protected int action(GuiGraphics graphics, double mouseX, double mouseY, int click) {
        int listX = (int) mouseX - leftPos - 25;
        int listY = (int) mouseY - topPos - 16;
        if (listX < 0 || listX >= 204 || listY < 0 || listY >= 173)
            return -1;
        int cardBottom = -(int) scroll.getValue(1);
        for (int i = 0; i < schedule.entries.size(); i++) {
            cardBottom += cardHeight(schedule.entries.get(i));
            if (listY < cardBottom)
                return i;
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return action(null, mouseX, mouseY, button) >= 0 || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
        scroll.tickChaser();
    }

}
