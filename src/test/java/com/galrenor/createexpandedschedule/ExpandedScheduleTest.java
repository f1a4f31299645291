package com.galrenor.createexpandedschedule;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.simibubi.create.content.trains.schedule.*;
import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;

import java.awt.Robot;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

/** Runs under the stand-in loader's agent, which applies ScheduleScreenMixin. The GUI is 512x480, at scale 2. */
class ExpandedScheduleTest {

    /**
     * One client serves every test, with its 1024x960 window at GUI scale 2, so setScreen runs
     * init at 512x480.
     */
    static final Minecraft MC = Minecraft.getInstance();

    /** A screen at the given extra height steps, one entry per size, rendered once. */
    static ScheduleScreen open(int steps, int... sizes) {
        ClientConfig.CONFIG.extraHeight.set(steps);
        Schedule schedule = new Schedule();
        for (int size : sizes) {
            schedule.entries.add(new ScheduleEntry());
            // Each size becomes one list of that many conditions. ScheduleScreen makes a card 46 +
            // 18 per row + 10 px tall, so a size of 3 gives 110 px.
            schedule.entries.get(schedule.entries.size() - 1).conditions.add(Collections.nCopies(size, new ScheduleWaitCondition()));
        }
        ScheduleScreen screen = new ScheduleScreen(schedule);
        MC.setScreen(screen);
        render(screen, 0);
        return screen;
    }

    static List<String> render(ScheduleScreen screen, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, mouseY, 1);
        return graphics.calls;
    }

    static Field field(String name) throws Exception {
        Field field = ScheduleScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // GLFW may take more than one poll to report a button.
    static void ticks() {
        for (int tick = 0; tick < 5; tick++)
            MC.runTick();
    }

    @Test
    void startRegistersTheClientConfigWhoseScreenEditsTheValueThatTheWindowReads() throws Exception {
        ModContainer mod = ModLoader.load();
        assertSame(ClientConfig.SPEC, mod.getConfigs().get(ModConfig.Type.CLIENT));
        ConfigurationScreen config = (ConfigurationScreen) mod.getCustomExtension(IConfigScreenFactory.class).get().createScreen(mod, null);
        config.set("extraHeight", 7);
        assertEquals(List.of("Extra Window Height (x10 px): 7 (0..20)"), config.entries());
        ScheduleScreen screen = new ScheduleScreen(new Schedule());
        MC.setScreen(screen);
        assertEquals(296, screen.imageHeight);
    }

    @Test
    void extraHeightDefaultsToFiveAndRefusesValuesOutOfRange() {
        // This builds a fresh ClientConfig on its own builder, apart from the shared one, so the
        // value starts at its default.
        var value = new ModConfigSpec.Builder().configure(ClientConfig::new).getLeft().extraHeight;
        assertThrows(IllegalArgumentException.class, () -> value.set(21));
        assertEquals(5, value.get());
    }

    @Test
    void initMakesTheWindowTallerAndMovesTheBottomWidgets() {
        ScheduleScreen screen = open(5);
        // Five steps add 50 px, so the 276 px window sits at (480 - 276) / 2 = 102, and confirm
        // moves from topPos + 196 to topPos + 246.
        assertEquals(102, screen.topPos);
        assertArrayEquals(new int[] {342, 102 + 246}, screen.widgets.get("confirm"));
        assertTrue(render(screen, 0).contains("fill 128,377 to 384,378 z 0 color FF000000"));
    }

    @Test
    void backgroundIsStretchedFromTenPixelSlicesAndFollowsAChangedValue() {
        ScheduleScreen screen = open(5);
        List<String> calls = render(screen, 0);
        String blit = "blit create:textures/gui/schedule.png at 128,";
        // The texture's middle is 226 - 16 - 40 = 170 px, which is 17 slices; 5 steps add 5 more,
        // so the 40 px foot lands at 118 + 22 * 10 = 338.
        assertEquals(blit + "102 uv 0,0 size 256x16", calls.get(0));
        for (int slice = 0; slice < 22; slice++)
            assertEquals(blit + (118 + slice * 10) + " uv 0,16 size 256x10", calls.get(1 + slice));
        assertEquals(blit + "338 uv 0,186 size 256x40", calls.get(23));
        // Without a new init, topPos stays 102, but render reads the value again: 17 slices put
        // the foot at 102 + 16 + 170 = 288, as call 18.
        ClientConfig.CONFIG.extraHeight.set(0);
        assertEquals(blit + "288 uv 0,186 size 256x40", render(screen, 0).get(18));
    }

    @Test
    void scheduleListIsTallerAndTakesClicksDownToItsNewBottom() {
        ScheduleScreen screen = open(5, 3, 3);
        // Fill, scissor, fade and pointer each end 50 px lower than ScheduleScreen's own layout;
        // mouse y 1000 pins the pointer at its lowest place.
        assertTrue(render(screen, 1000).containsAll(List.of("fill 153,118 to 357,341 z 0 color FF2B2B2B",
                "scissor 153,118 to 357,341", "gradient 153,321 to 357,331 color 00000000 to 77000000",
                "fill 147,338 to 151,341 z 0 color FFFFFFFF")));
        // y 318 is 200 px into the list, past the unextended 173 px but inside the second 110 px
        // card.
        assertTrue(screen.mouseClicked(200, 118 + 200, 0));
        assertFalse(screen.mouseClicked(200, 118 + 224, 0));
    }

    @Test
    void thumbIsDrawnOnlyWhenTheEntriesOverflow() {
        // One 110 px card fits the 223 px list; three cards make 330 px and a thumb 133 px tall.
        assertTrue(render(open(5, 3), 0).stream().noneMatch(call -> call.contains("60AAAAAA")));
        assertTrue(render(open(5, 3, 3, 3), 0).contains("fill 360,118 to 364,251 z 0 color 60AAAAAA"));
    }

    @Test
    void leftClicksOnTheScrollbarJumpOrStartADragAndOtherClicksPassOn() throws Exception {
        ScheduleScreen screen = open(5, 3, 3, 3);
        LerpedFloat scroll = (LerpedFloat) field("scroll").get(screen);
        // A right click on the scrollbar is not taken, and neither is a left click while a
        // condition is being edited, which also leaves the target at 0.
        assertFalse(screen.mouseClicked(362, 260, 1));
        field("editingCondition").set(screen, new ScheduleWaitCondition());
        assertFalse(screen.mouseClicked(362, 260, 0));
        assertEquals(0, scroll.getChaseTarget());
        field("editingCondition").set(screen, null);
        assertTrue(screen.mouseClicked(362, 260, 0));
        // The jump centres the 133 px thumb on y 260 within the 90 px left beside it: (260 - 118 -
        // 66.5) / 90 * 147 ≈ 123.3.
        assertEquals((260 - 118 - 66.5f) / 90 * 147, scroll.getChaseTarget(), 0.01f);
        assertTrue(screen.mouseClicked(362, 250, 0));
        assertEquals(GLFW_CURSOR_HIDDEN, glfwGetInputMode(MC.getWindow().getWindow(), GLFW_CURSOR));
    }

    @Test
    void dragFollowsTheHeldButtonAndEndsOnRelease() throws Exception {
        ScheduleScreen screen = open(5, 3, 3, 3);
        Robot robot = new Robot();
        robot.setAutoDelay(200);
        // Robot moves in screen pixels, which are twice the GUI's, so 724,260 is GUI 362,130; 16
        // is AWT's BUTTON1_MASK.
        robot.mouseMove(724, 260);
        robot.mousePress(16);
        ticks();
        assertTrue(screen.mouseClicked(362, 130, 0));
        robot.mouseMove(600, 400);
        ticks();
        // The drag follows cursor y 400 / 2 = 200: (200 - 118 - 66.5) / 90 * 147 ≈ 25.3.
        assertEquals((200 - 118 - 66.5f) / 90 * 147, ((LerpedFloat) field("scroll").get(screen)).getChaseTarget(), 0.01f);
        double[] x = new double[1];
        double[] y = new double[1];
        glfwGetCursorPos(MC.getWindow().getWindow(), x, y);
        // The robot went to x 600, yet the cursor reads 724, the x where the drag began.
        assertArrayEquals(new double[] {724, 400}, new double[] {x[0], y[0]}, 0.5);
        robot.mouseRelease(16);
        ticks();
        assertEquals(GLFW_CURSOR_NORMAL, glfwGetInputMode(MC.getWindow().getWindow(), GLFW_CURSOR));
    }

}
