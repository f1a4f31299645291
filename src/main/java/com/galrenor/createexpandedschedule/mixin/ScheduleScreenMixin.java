package com.galrenor.createexpandedschedule.mixin;

import com.galrenor.createexpandedschedule.ClientConfig;
import com.mojang.blaze3d.platform.Window;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.ScheduleEntry;
import com.simibubi.create.content.trains.schedule.ScheduleScreen;
import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;
import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;
import com.simibubi.create.foundation.gui.AllGuiTextures;

import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false: target member names are used as written, with no mapping lookup.
 */
@Mixin(value = ScheduleScreen.class, remap = false)
public abstract class ScheduleScreenMixin {

    /**
     * Original Create vertical layout (before expansion).
     *
     *   topPos                 +-----------------------+ 0
     *   topPos + 16            |      top strip        | 16 px
     *   topPos + 16 + MID      |    middle (tiled)     | 170 + H px
     *   topPos + 16 + MID + 40 |     bottom strip      | 40 px
     *   topPos + BASE_HEIGHT   +-----------------------+ BASE + H
     *
     * Where H = extraHeight() (0 = original, 200 = max expanded)
     */
    @Unique private static final int BASE_HEIGHT = 226; // GUI total height (widget Y positions)
    @Unique private static final int CARD_HEADER  = 22;

    // ── Shadowed fields ────────────────────────────────────────────────
    @Shadow private Schedule schedule;
    @Shadow private LerpedFloat scroll;
    @Shadow private ScheduleInstruction editingDestination;
    @Shadow private ScheduleWaitCondition editingCondition;

    // ── State captured during rendering ────────────────────────────────
    @Unique private int capturedLeftPos;
    @Unique private int capturedTopPos;
    @Unique private boolean isDraggingScrollbar;

    // ── Helpers ────────────────────────────────────────────────────────

    /** Extra pixels added to all vertical elements (top-screen + dark strip). */
    @Unique private static int extraHeight() {
        // Read on every call, so rendering picks up a changed value at once, while widget
        // positions move only when init runs again.
        return ClientConfig.CONFIG.extraHeight.get() * 10;
    }

    /** Full GUI height — used for widget positions and background/foreground layout. */
    @Unique private static int fullHeight() {
        return BASE_HEIGHT + extraHeight();
    }

    /**
     * Compute the maximum scroll offset for the expanded schedule,
     * never less than zero.
     */
    @Unique
    private int scrollbarMaxScroll() {
        // 173 must match the dark-strip constant widened in renderSchedule and the scrollbar
        // height used below.
        int darkHeight = 173 + extraHeight();
        int totalHeight = 40 - darkHeight; // start with negative dark height

        for (ScheduleEntry entry : schedule.entries) {
            int maxRows = 0;
            for (List<ScheduleWaitCondition> list : entry.conditions)
                maxRows = Math.max(maxRows, list.size());
            // Each entry adds 46 + rows*18 + 10. With condition lists of sizes 2 and 3, rows = 3
            // and the entry adds 110. One such entry with H = 50 gives 40 - 223 + 110 = -73,
            // clamped to 0.
            totalHeight += 46 + maxRows * 18 + 10;
        }

        return Math.max(0, totalHeight);
    }

    /**
     * Compute scrollbar thumb height proportional to visible / total content.
     */
    @Unique
    private int scrollbarThumbHeight(int darkHeight, int maxScroll) {
        // Never below 15 px. With darkHeight 223 and maxScroll 200: 223*221/423 = 116. If
        // maxScroll > 0, the result is always under darkHeight, so travel stays positive.
        return Math.max(15, darkHeight * (darkHeight - 2) / (darkHeight + maxScroll));
    }

    // ====================================================================
    //  Init: expanded GUI height
    // ====================================================================

    @Redirect(method = "init",
              at = @At(value = "INVOKE",
                       target = "Lcom/simibubi/create/foundation/gui/AllGuiTextures;getHeight()I"))
    private int expandTextureHeight(AllGuiTextures instance) {
        // Returning fullHeight here means everything init derives from this call sees the expanded
        // height, e.g. 226 + 50 = 276.
        return fullHeight();
    }

    // ====================================================================
    //  Background texture
    // ====================================================================
    //
    //  The background is drawn in three parts:
    //    top header  (16 px source) -> y = 0
    //    middle body (170 px source, tiled in 10 px slices) -> y = 16
    //    bottom bar  (40 px source) -> y = 186 + H

    // ── Texture source coordinates (source: /create/textures/gui/schedule.png) ──
    @Unique private static final ResourceLocation SCHEDULE_LOCATION =
            ResourceLocation.fromNamespaceAndPath("create", "textures/gui/schedule.png");
    @Unique private static final int TEX_WIDTH     = 256;  // texture width drawn
    @Unique private static final int TEX_HEIGHT    = 226;  // original background height
    @Unique private static final int TOP_HEIGHT    = 16;   // header strip height
    @Unique private static final int MID_V_START   = 16;   // middle body start (below header)
    @Unique private static final int MID_V_END     = 186;  // middle body end (above bottom bar)
    @Unique private static final int BOTTOM_HEIGHT = 40;   // bottom bar height
    @Unique private static final int SLICE_H       = 10;   // horizontal slice height for stretching

    /**
     * Replace AllGuiTextures.SCHEDULE.render(graphics, x, y)
     * with manual horizontal-slice stretching for the middle body.
     *
     * The middle body is stretched by repeating 10-px slices taken from
     * the top of its source region (V 16) at successive Y offsets.
     * The top/bottom strips use single blits.
     */
    @Redirect(method = "renderBg",
              at = @At(value = "INVOKE",
                       target = "Lcom/simibubi/create/foundation/gui/AllGuiTextures;render(Lnet/minecraft/client/gui/GuiGraphics;II)V",
                       ordinal = 0))
    private void renderExpandedBackground(AllGuiTextures instance,
                                          GuiGraphics graphics, int x, int y) {
        // The click, tick and thumb handlers read these. They stay 0 until the first background
        // render.
        this.capturedLeftPos = x;
        this.capturedTopPos = y;

        // Top strip (original height, single blit)
        graphics.blit(SCHEDULE_LOCATION,
                x, y,
                0, 0,
                TEX_WIDTH, TOP_HEIGHT);

        // Middle body (tiled slices)
        // Target: y + TOP_HEIGHT, height = originalMidHeight + H
        final int originalMidHeight = MID_V_END - MID_V_START;   // 170
        final int totalMidHeight = originalMidHeight + extraHeight();
        final int midY = y + TOP_HEIGHT;

        // extraHeight() and 170 are both multiples of 10, so every slice is full height; the min
        // only matters if that stops holding. With H = 50 the body is 22 slices (220 px).
        for (int offset = 0; offset < totalMidHeight; offset += SLICE_H) {
            int h = Math.min(SLICE_H, totalMidHeight - offset);
            graphics.blit(SCHEDULE_LOCATION,
                    x,        midY + offset,
                    0,        MID_V_START,
                    TEX_WIDTH, h);
        }

        // Bottom strip (original height at new position)
        graphics.blit(SCHEDULE_LOCATION,
                x, midY + totalMidHeight,
                0, MID_V_END,
                TEX_WIDTH, BOTTOM_HEIGHT);
    }

    // ====================================================================
    //  Foreground: expanded GUI height
    // ====================================================================

    @Redirect(method = "renderForeground",
              at = @At(value = "INVOKE",
                       target = "Lcom/simibubi/create/foundation/gui/AllGuiTextures;getHeight()I"))
    private int expandForegroundHeight(AllGuiTextures instance) {
        return fullHeight();
    }

    // ====================================================================
    //  Widget repositioning: bottom widgets move down by H
    // ====================================================================

    @ModifyConstant(method = "init",
                    constant = @Constant(intValue = 196))
    private int expandWidgetY(int original) {
        // Every literal 196 in init is shifted, so all widgets placed with it move down by H
        // together.
        return original + extraHeight();
    }

    // ====================================================================
    //  Schedule layout: vertical rendering offsets are shifted by H
    // ====================================================================

    // Dark strip height.
    @ModifyConstant(method = "renderSchedule", constant = @Constant(intValue = 173))
    private int expandStripDarkHeight(int original) {
        return original + extraHeight();
    }

    // First 200 constant (dark strip Z offset) is lowered to 0.
    @ModifyConstant(method = "renderSchedule", constant = @Constant(intValue = 200, ordinal = 0))
    private int lowerDarkStripZ(int original) {
        return original - 200;
    }

    // Scissor clip bottom boundary (189 = 173 + 16), int form.
    @ModifyConstant(method = "renderSchedule", constant = @Constant(intValue = 189))
    private int expandScissorBottomInt(int original) {
        return original + extraHeight();
    }

    // Scissor clip bottom boundary, float form; optional (`require = 0`).
    @ModifyConstant(method = "renderSchedule", constant = @Constant(floatValue = 189f), require = 0)
    private float expandScissorBottomFloat(float original) {
        return original + extraHeight();
    }

    // Bottom gradient fade edge.
    @ModifyConstant(method = "renderSchedule", constant = @Constant(intValue = 179))
    private int expandGradientBottom(int original) {
        return original + extraHeight();
    }

    // Pointer position clamp.
    @ModifyConstant(method = "renderSchedule", constant = @Constant(intValue = 170))
    private int expandPointerClamp(int original) {
        return original + extraHeight();
    }

    // ====================================================================
    //  action() — schedule entry action bounds
    // ====================================================================
    @ModifyConstant(method = "action", constant = @Constant(intValue = 173))
    private int expandActionBounds(int original) {
        return original + extraHeight();
    }

    // ====================================================================
    //  Mouse click: scrollbar thumb drag
    // ====================================================================

    /**
     * Intercept left-click on the scrollbar thumb or track while no
     * condition or destination is being edited, and cancel the
     * vanilla handler when the click was consumed.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button,
                                CallbackInfoReturnable<Boolean> cir) {
        // Only the left button is handled; other buttons reach the original handler.
        if (button != 0)
            return;

        // While an editor is open, clicks pass through so the editor gets them.
        if (editingCondition != null || editingDestination != null)
            return;

        int maxScroll = scrollbarMaxScroll();
        // No scrollbar is drawn when content fits, so no clicks are taken either.
        if (maxScroll <= 0)
            return;

        int scrollbarHeight = 173 + extraHeight();
        // The 232..236 range matches the thumb fill; the bounds are inclusive at both ends.
        int sbX = capturedLeftPos + 232;
        int sbY = capturedTopPos + TOP_HEIGHT;
        int thumbSize = scrollbarThumbHeight(scrollbarHeight, maxScroll);
        int travel = scrollbarHeight - thumbSize;
        float target = scroll.getChaseTarget();
        // Hit-tests against the chase target, not the animated value, so a click lands where the
        // thumb is heading.
        int thumbY = sbY + (int) (travel * (target / maxScroll));

        // Thumb click → start drag
        if (mouseX >= sbX && mouseX <= sbX + 4
                && mouseY >= thumbY && mouseY <= thumbY + thumbSize) {
            isDraggingScrollbar = true;
            long windowHandle = Minecraft.getInstance().getWindow().getWindow();
            // The cursor is hidden for the drag. The tick handler restores it on release.
            GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
            cir.setReturnValue(true);
            cir.cancel();
            return;
        }

        // Track click → jump to position
        if (mouseX >= sbX && mouseX <= sbX + 4
                && mouseY >= sbY && mouseY <= sbY + scrollbarHeight) {
            // Centers the thumb on the cursor. With travel 107 and thumb 116, a click at sbY +
            // 111.5 gives ratio 0.5, so scroll is 100 of 200.
            float ratio = (float) ((mouseY - sbY - thumbSize / 2.0) / travel);
            float newScroll = Mth.clamp(ratio * maxScroll, 0, maxScroll);
            // A track jump chases at 0.7; dragging uses 0.8.
            scroll.chase(newScroll, 0.7f, LerpedFloat.Chaser.EXP);
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    // ====================================================================
    //  Drag handling: container tick
    // ====================================================================

    /**
     * While the scrollbar thumb is being dragged, update the scroll
     * on every tick from the raw GLFW cursor position. Release
     * detection is also polled here.
     */
    @Inject(method = "containerTick", at = @At("TAIL"))
    private void onContainerTick(CallbackInfo ci) {
        // Dragging is driven by the tick, so the scroll updates at tick rate, not per frame.
        if (!isDraggingScrollbar)
            return;

        long windowHandle = Minecraft.getInstance().getWindow().getWindow();

        // Check for release
        int state = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        // Release is found by polling the button state, since no release event is hooked.
        if (state != GLFW.GLFW_PRESS) {
            isDraggingScrollbar = false;
            GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR,
                    GLFW.GLFW_CURSOR_NORMAL);
            return;
        }

        int maxScroll = scrollbarMaxScroll();
        if (maxScroll <= 0)
            return;

        // Read raw cursor position and convert GLFW → GUI coordinates
        double[] xarr = new double[1];
        double[] yarr = new double[1];
        GLFW.glfwGetCursorPos(windowHandle, xarr, yarr);
        Window win = Minecraft.getInstance().getWindow();
        // Converts window pixels to GUI-scaled units. Only Y is used, so moving sideways off the
        // bar keeps dragging.
        double mouseY = yarr[0] * win.getGuiScaledHeight() / win.getScreenHeight();

        int scrollbarHeight = 173 + extraHeight();
        int sbY = capturedTopPos + TOP_HEIGHT;
        int thumbSize = scrollbarThumbHeight(scrollbarHeight, maxScroll);
        int travel = scrollbarHeight - thumbSize;

        float ratio = (float) ((mouseY - sbY - thumbSize / 2.0) / travel);
        float newScroll = Mth.clamp(ratio * maxScroll, 0, maxScroll);
        scroll.chase(newScroll, 0.8f, LerpedFloat.Chaser.EXP);

        // Move the real cursor to the thumb center so the user's
        // mouse visually follows the thumb.
        double scaleX = (double) win.getGuiScaledWidth() / win.getScreenWidth();
        double scaleY = (double) win.getGuiScaledHeight() / win.getScreenHeight();
        // Keeps the warped cursor within the thumb's possible centers, so it never sits past
        // either end of the track.
        double clampedY = Mth.clamp(mouseY, sbY + thumbSize / 2.0,
                sbY + scrollbarHeight - thumbSize / 2.0);
        // 234 is the middle of the 232..236 bar. Dividing by the scale turns GUI units back into
        // window pixels.
        GLFW.glfwSetCursorPos(windowHandle,
                (capturedLeftPos + 234) / scaleX,
                clampedY / scaleY);
    }

    // ====================================================================
    //  Scrollbar thumb rendering
    // ====================================================================

    /**
     * After the schedule content is rendered, draw a simple scrollbar thumb.
     */
    @Inject(method = "renderSchedule", at = @At("TAIL"))
    private void onRenderScheduleTail(GuiGraphics graphics, int mouseX, int mouseY,
                                       float pt, CallbackInfo ci) {
        int maxScroll = scrollbarMaxScroll();
        if (maxScroll <= 0)
            return;

        int scrollbarHeight = 173 + extraHeight();
        int sbY = capturedTopPos + TOP_HEIGHT;
        int thumbSize = scrollbarThumbHeight(scrollbarHeight, maxScroll);
        int travel = scrollbarHeight - thumbSize;
        // Uses the interpolated value with partial ticks so the thumb glides while scroll
        // animates.
        float value = scroll.getValue(pt);
        int thumbY = sbY + (int) (travel * (value / maxScroll));

        // ARGB color; alpha 0x60 leaves the content behind partly visible.
        graphics.fill(capturedLeftPos + 232, thumbY,
                capturedLeftPos + 236, thumbY + thumbSize,
                0x60AAAAAA); // semi-transparent thumb
    }
}
