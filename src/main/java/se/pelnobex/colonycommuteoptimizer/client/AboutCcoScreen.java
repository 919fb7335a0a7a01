/*
 * Scrollable, non-pausing About screen that draws a framed panel with a fixed header above a list
 * of titled text sections clipped to a content area. render recomputes the layout every frame,
 * stores the visible and total content heights in fields and clamps scrollOffset. mouseScrolled
 * reads those stored heights, so scrolling only takes effect after a render has happened.
 * calculateTotalContentHeight repeats the vertical steps used in render, so the two must change
 * together. Close hands control back to the parent screen.
 */
package se.pelnobex.colonycommuteoptimizer.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AboutCcoScreen extends Screen {
    /**
     * Preferred panel width; render shrinks it to leave at least 15 pixels on each side in narrow
     * windows.
     */
    private static final int PANEL_WIDTH = 460;
    /**
     * Inner horizontal padding between the panel edge and the text and clip bounds.
     */
    private static final int PANEL_MARGIN = 22;
    /**
     * Vertical advance per body line, shared by render and calculateTotalContentHeight.
     */
    private static final int LINE_HEIGHT = 12;
    /**
     * Pixels moved per wheel notch, whatever the size of the scroll delta.
     */
    private static final int SCROLL_STEP = 18;
    /**
     * Screen shown again by onClose.
     */
    private final Screen parent;
    /**
     * Fixed text. An empty title marks the footer section, which is drawn centered under a
     * separator rule; empty lines inside it act as blank spacers.
     */
    private final List<Section> sections = List.of(
            new Section(
                    "What is Colony Commute Optimizer?",
                    List.of(
                            "CCO analyzes the distance between citizens' homes and workplaces.",
                            "It searches for better housing assignments that reduce total travel.",
                            "No changes are made until you review and apply the proposed plan."
                    )
            ),
            new Section(
                    "How are moves selected?",
                    List.of(
                            "All citizens are evaluated using commute distance only.",
                            "Job roles do not receive different priorities or special treatment.",
                            "Small moves are ignored when their benefit is not worthwhile."
                    )
            ),
            new Section(
                    "What is a move group?",
                    List.of(
                            "A move group contains citizens whose housing changes depend on each other.",
                            "One citizen may need to move first to make a bed available for another.",
                            "The complete group is validated and applied as one safe operation."
                    )
            ),
            new Section(
                    "Why can one commute become longer?",
                    List.of(
                            "A citizen may occasionally receive a slightly longer commute.",
                            "This is allowed only when it enables a larger benefit for the full group.",
                            "Every positive and negative change is shown before the plan is applied."
                    )
            ),
            new Section(
                    "Remote workplaces",
                    List.of(
                            "Some workplaces naturally sit far away from normal colony housing.",
                            "CCO does not require every citizen to finish within one fixed distance.",
                            "A longer commute can remain when it is still the best practical assignment."
                    )
            ),
            new Section(
                    "Safety",
                    List.of(
                            "Residence capacity is checked before any changes are made.",
                            "The plan is rebuilt and validated again when Optimize Housing is pressed.",
                            "If the full plan cannot be completed safely, the operation is stopped."
                    )
            ),
            new Section(
                    "Latest Optimization",
                    List.of(
                            "The latest successful optimization is stored for the current game session.",
                            "View Details shows every citizen, residence and distance change.",
                            "Copy Details places the complete report on your clipboard."
                    )
            ),
            new Section(
                    "How to use CCO",
                    List.of(
                            "1. Open the Town Hall and select the CCO icon.",
                            "2. Press Analyze Housing and review the proposed move groups.",
                            "3. Press Optimize Housing only when you are satisfied with the plan.",
                            "4. Return to the CCO page to review the latest completed optimization."
                    )
            ),
            new Section(
                    "",
                    List.of(
                            "Colony Commute Optimizer",
                            "Version 1.0.0",
                            "",
                            "Created by Pinewood",
                            "",
                            "Made for the MineColonies community."
                    )
            )
    );
    /**
     * Pixels scrolled from the top, kept within 0 to maxScroll by render and mouseScrolled.
     */
    private int scrollOffset;
    /**
     * Height of the clipped content area from the last render; zero until the first frame.
     */
    private int visibleContentHeight;
    /**
     * Total content height from the last render, read by mouseScrolled and the scrollbar.
     */
    private int totalContentHeight;

    public AboutCcoScreen(final Screen parent) {
        super(Component.literal("About Colony Commute Optimizer"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centered button from height - 31 to height - 11, just below the panel, which ends 50
        // pixels above the bottom.
        addRenderableWidget(
                Button.builder(Component.literal("Close"), button -> onClose())
                        .bounds(width / 2 - 50, height - 31, 100, 20)
                        .build()
        );
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Render the standard Minecraft menu background (blur / dark overlay) first.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Example: a 400-pixel-wide window gives min(460, 370) = 370 and panelX = (400 - 370) / 2
        // = 15.
        final int panelWidth = Math.min(PANEL_WIDTH, width - 30);
        final int panelHeight = height - 65;
        final int panelX = (width - panelWidth) / 2;
        final int panelY = 15;
        final int left = panelX + PANEL_MARGIN;
        final int right = panelX + panelWidth - PANEL_MARGIN;

        renderPanelBackground(graphics, panelX, panelY, panelWidth, panelHeight);

        int y = panelY + 16;

        graphics.drawCenteredString(font, "Colony Commute Optimizer", width / 2, y, 0xFFFFFF);
        y += 16;

        graphics.drawCenteredString(
                font,
                "Distance-based housing optimization for MineColonies",
                width / 2,
                y,
                0xAAAAAA
        );
        y += 20;

        drawDivider(graphics, left, right, y);
        y += 10;

        // Content starts 62 pixels below the panel top (16 + 16 + 20 + 10). Example: with height
        // 300, contentTop is 77, contentBottom is 15 + 235 - 15 = 235, and the visible height is
        // 158.
        final int contentTop = y;
        final int contentBottom = panelY + panelHeight - 15;
        // Clamped at zero so a very short window cannot give a negative visible height.
        visibleContentHeight = Math.max(0, contentBottom - contentTop);
        totalContentHeight = calculateTotalContentHeight();

        final int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);
        // Re-clamped every frame, so a resize that enlarges the visible area cannot leave the view
        // scrolled past the end.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // Clips section text to the content area; the right edge is extended by one pixel.
        graphics.enableScissor(left, contentTop, right + 1, contentBottom);
        // Sections are laid out from contentTop shifted up by scrollOffset; parts above or below
        // the area are still drawn but clipped.
        int currentY = contentTop - scrollOffset;

        for (final Section section : sections) {
            final boolean footer = section.title().isEmpty();

            if (footer) {
                // Footer spacing: a 4-pixel gap, a 1-pixel rule and 14 more pixels, which make up
                // the 18 counted in calculateTotalContentHeight.
                currentY += 4;

                graphics.fill(
                        left,
                        currentY,
                        right,
                        currentY + 1,
                        0xFF555555
                );

                currentY += 14;

                for (final String line : section.lines()) {
                    // Blank lines draw nothing but still advance by LINE_HEIGHT.
                    if (!line.isEmpty()) {
                        graphics.drawCenteredString(
                                font,
                                line,
                                (left + right) / 2,
                                currentY,
                                0xAAAAAA
                        );
                    }
                    currentY += LINE_HEIGHT;
                }

                currentY += 6;
                continue;
            }

            // Normal section: title, then body lines indented 6 pixels, with 15 pixels after the
            // title and 10 after the last line.
            graphics.drawString(font, section.title(), left, currentY, 0xFFFF99);
            currentY += 15;

            for (final String line : section.lines()) {
                graphics.drawString(font, line, left + 6, currentY, 0xCCCCCC);
                currentY += LINE_HEIGHT;
            }

            currentY += 10;
        }

        // The scissor is turned off first, because the scrollbar sits outside the clipped area at
        // right + 7.
        graphics.disableScissor();

        // The scrollbar appears only when the content overflows.
        if (maxScroll > 0) {
            renderScrollBar(graphics, right + 7, contentTop, contentBottom, maxScroll);
        }
    }

    /**
     * Must match render's steps exactly, otherwise maxScroll would cut off the end or allow
     * scrolling into empty space. Example: a three-line section adds 15 + 36 + 10 = 61 and the
     * six-line footer adds 18 + 72 + 6 = 96, which gives 7 × 61 + 73 + 96 = 596 for the current
     * text.
     */
    private int calculateTotalContentHeight() {
        int height = 0;

        for (final Section section : sections) {
            if (section.title().isEmpty()) {
                height += 18;
                height += section.lines().size() * LINE_HEIGHT;
                height += 6;
                continue;
            }

            height += 15;
            height += section.lines().size() * LINE_HEIGHT;
            height += 10;
        }

        return height;
    }

    private void renderScrollBar(
            final GuiGraphics graphics,
            final int x,
            final int top,
            final int bottom,
            final int maxScroll
    ) {
        final int trackHeight = bottom - top;

        // The handle height is proportional to the visible share of the content, at least 14
        // pixels and at most the track. Example: visible 158, total 596 and track 158 give (int)
        // 41.88 = 41.
        int handleHeight = Math.max(
                14,
                (int) ((double) visibleContentHeight / totalContentHeight * trackHeight)
        );

        handleHeight = Math.min(trackHeight, handleHeight);

        // handleY maps scrollOffset / maxScroll linearly onto the free travel, so the handle
        // reaches the bottom at maxScroll; render only calls this method when maxScroll is
        // positive, so the division is safe.
        final int travel = trackHeight - handleHeight;
        final int handleY = top + (int) ((double) scrollOffset / maxScroll * travel);

        // Translucent track first, then the opaque handle drawn over it.
        graphics.fill(
                x,
                top,
                x + 4,
                bottom,
                0x55222222
        );

        graphics.fill(
                x,
                handleY,
                x + 4,
                handleY + handleHeight,
                0xFF888888
        );
    }

    private void renderPanelBackground(
            final GuiGraphics graphics,
            final int x,
            final int y,
            final int width,
            final int height
    ) {
        // Semi-transparent black fill, then four 1-pixel grey border lines inside the panel
        // bounds.
        graphics.fill(x, y, x + width, y + height, 0xDD000000);

        graphics.fill(x, y, x + width, y + 1, 0xFF777777);
        graphics.fill(x, y + height - 1, x + width, y + height, 0xFF777777);
        graphics.fill(x, y, x + 1, y + height, 0xFF777777);
        graphics.fill(x + width - 1, y, x + width, y + height, 0xFF777777);
    }

    private void drawDivider(final GuiGraphics graphics, final int left, final int right, final int y) {
        graphics.fill(left, y, right, y + 1, 0xFF555555);
    }

    @Override
    public boolean mouseScrolled(
            final double mouseX,
            final double mouseY,
            final double scrollX,
            final double scrollY
    ) {
        // Uses the heights stored by the last render; before any render both are zero, so
        // maxScroll is 0 and the event is passed to the superclass.
        final int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);

        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // Positive scrollY (wheel up) moves toward the top; each notch moves by SCROLL_STEP,
        // clamped to 0 to maxScroll.
        if (scrollY > 0) {
            scrollOffset = Math.max(0, scrollOffset - SCROLL_STEP);
            return true;
        }

        if (scrollY < 0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + SCROLL_STEP);
            return true;
        }

        // A zero vertical delta, such as a purely horizontal scroll, is not consumed here.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // When the screen was never given a client instance, closing does nothing.
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    /**
     * Title plus body lines; render and the height calculation both treat an empty title as the
     * footer.
     */
    private record Section(String title, List<String> lines) {
    }
}
