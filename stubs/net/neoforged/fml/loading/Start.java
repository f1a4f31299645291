/*
 * Replays the arguments in order. extraHeight=N sets the value through the config screen and
 * prints its entries, and a bare number list adds an entry with those condition counts. Any other
 * step opens the screen once, moves the mouse to GUI x,y, presses or releases a button, ticks 20
 * times and prints the cursor. The layout and the draw calls come last.
 */
package net.neoforged.fml.loading;

import com.simibubi.create.content.trains.schedule.*;
import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;

import java.awt.Robot;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.lwjgl.glfw.GLFW;

/** The start: does the host's part under MixinAgent, for the arguments that the README gives. */
public final class Start {

    public static void main(String[] args) throws Exception {
        ModContainer mod = ModLoader.load();
        Schedule schedule = new Schedule();
        ScheduleScreen screen = new ScheduleScreen(schedule);
        Minecraft minecraft = Minecraft.getInstance();
        long window = minecraft.getWindow().getWindow();
        int scale = minecraft.getWindow().getScreenWidth() / minecraft.getWindow().getGuiScaledWidth();
        Robot robot = new Robot();
        robot.setAutoDelay(100);
        for (String arg : args) {
            String[] step = arg.split("=");
            int[] at = Arrays.stream(step[step.length - 1].split(",")).filter(s -> s.matches("\\d+")).mapToInt(Integer::parseInt).toArray();
            if (step[0].equals("extraHeight")) {
                ConfigurationScreen config = (ConfigurationScreen) mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
                config.set("extraHeight", at[0]);
                config.entries().forEach(System.out::println);
            } else if (step.length == 1 && at.length > 0) {
                ScheduleEntry entry = new ScheduleEntry();
                for (int size : at)
                    entry.conditions.add(Collections.nCopies(size, new ScheduleWaitCondition()));
                schedule.entries.add(entry);
            } else {
                if (screen.width == 0) {
                    minecraft.setScreen(screen);
                    screen.render(new GuiGraphics(), 0, 0, 1);
                }
                // The window sits at 0,0.
                if (at.length > 1)
                    robot.mouseMove(at[0] * scale, at[1] * scale);
                int button = at.length > 2 ? at[2] : 0;
                if (step[0].equals("press")) {
                    robot.mousePress(button == 0 ? 1024 : 4096);
                    GLFW.glfwPollEvents();
                    System.out.println(arg + ": click " + (screen.mouseClicked(at[0], at[1], button) ? "taken" : "not taken"));
                } else if (step[0].equals("release")) {
                    robot.mouseRelease(1024 | 4096);
                }
                for (int tick = 0; tick < 20; tick++)
                    minecraft.runTick();
                double[] x = new double[1];
                double[] y = new double[1];
                GLFW.glfwGetCursorPos(window, x, y);
                System.out.printf("%s: cursor %s at %.0f,%.0f%n", arg, GLFW.glfwGetInputMode(window, GLFW.GLFW_CURSOR)
                        == GLFW.GLFW_CURSOR_HIDDEN ? "hidden" : "shown", x[0] / scale, y[0] / scale);
            }
        }
        if (screen.width == 0)
            minecraft.setScreen(screen);
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1);
        System.out.printf("window %dx%d at %d,%d%n", screen.imageWidth, screen.imageHeight, screen.leftPos, screen.topPos);
        screen.widgets.forEach((name, place) -> System.out.println(name + " at " + place[0] + "," + place[1]));
        graphics.calls.forEach(System.out::println);
    }

}
