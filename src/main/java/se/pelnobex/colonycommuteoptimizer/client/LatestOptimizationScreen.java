/*
 * Shows the stored record of the most recently applied optimization: three totals, a line of
 * quality figures, a completion time and the raw detail text. The constructor splits the details
 * into lines and derives the best, average and longest-remaining numbers from the distance lines
 * once. Render draws the card, then the detail lines with a color picked from each line's shape,
 * clipped and scrolled like a list. It stores the content heights that mouseScrolled uses on the
 * next input. Copy Details puts the unsplit text on the system clipboard.
 */
package se.pelnobex.colonycommuteoptimizer.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LatestOptimizationScreen extends Screen {

    private static final int PANEL_WIDTH = 460;
    private static final int PANEL_MARGIN = 20;
    private static final int LINE_HEIGHT = 11;
    /**
     * Pixels moved per mouse-wheel notch.
     */
    private static final int SCROLL_STEP = 18;

    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Screen parent;
    private final LatestOptimizationStore.LatestOptimization latest;
    private final String[] detailLines;

    private int scrollOffset;
    private int visibleContentHeight;
    private int totalContentHeight;

    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;

    public LatestOptimizationScreen(
            Screen parent,
            LatestOptimizationStore.LatestOptimization latest
    ) {
        super(Component.literal("Latest Optimization"));
        this.parent = parent;
        this.latest = latest;

        // A missing record or missing text both become an empty string, so the screen still opens
        // with no lines.
        String details = latest == null || latest.detailsText() == null
                ? ""
                : latest.detailsText();

        // The -1 limit keeps trailing empty lines, and each of them takes a row of scroll height.
        this.detailLines = details.isBlank()
                ? new String[0]
                : details.split("\\R", -1);

        // The statistics are computed once, here, from the lines split above.
        calculateQualityStatistics();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int buttonY = this.height - 31;

        // This button is always present; copyDetails simply does nothing when there is no text.
        this.addRenderableWidget(Button.builder(
                        Component.literal("Copy Details"),
                        button -> copyDetails()
                )
                .bounds(centerX - 105, buttonY, 130, 20)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.literal("Close"),
                        button -> onClose()
                )
                .bounds(centerX + 35, buttonY, 70, 20)
                .build());
    }

    private void copyDetails() {
        if (latest == null || latest.detailsText() == null || latest.detailsText().isBlank()) {
            return;
        }

        // The original text is copied, not the split lines, so its line breaks stay as they were.
        Minecraft.getInstance().keyboardHandler.setClipboard(latest.detailsText());

        if (minecraft != null && minecraft.player != null) {
            minecraft.player.sendSystemMessage(
                    Component.literal("Optimization details copied to clipboard.")
            );
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int panelWidth = Math.min(PANEL_WIDTH, this.width - 30);
        int panelHeight = this.height - 65;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = 15;
        int left = panelX + PANEL_MARGIN;
        int right = panelX + panelWidth - PANEL_MARGIN;

        renderPanelBackground(graphics, panelX, panelY, panelWidth, panelHeight);

        int y = panelY + 16;
        graphics.drawCenteredString(font, "Latest Optimization", this.width / 2, y, 0xFFFFFF);

        y += 25;
        drawDivider(graphics, left, right, y);
        y += 12;

        // Returning early leaves totalContentHeight at 0, so scrolling passes to the superclass.
        if (latest == null) {
            graphics.drawCenteredString(
                    font,
                    "No optimization result is available.",
                    this.width / 2,
                    y,
                    0xAAAAAA
            );
            return;
        }

        renderSummaryCard(graphics, left, right, y);
        // 78 covers the 62-pixel card plus the completion line drawn 3 pixels below it.
        y += 78;

        drawDivider(graphics, left, right, y);
        y += 12;
        graphics.drawString(font, "Applied moves", left, y, 0xFFFFFF);
        y += 16;

        contentLeft = left;
        contentRight = right;
        contentTop = y;
        contentBottom = panelY + panelHeight - 15;
        // Saved so that mouseScrolled can work out the scroll range between frames.
        visibleContentHeight = Math.max(0, contentBottom - contentTop);

        renderDetails(graphics, left, right, contentTop, contentBottom);
    }

    private void renderSummaryCard(
            GuiGraphics graphics,
            int left,
            int right,
            int y
    ) {
        int cardHeight = 62;

        graphics.fill(left, y, right, y + cardHeight, 0x55222222);

        int columnWidth = (right - left) / 3;

        renderSummaryValue(
                graphics,
                left,
                y,
                columnWidth,
                "Groups",
                Integer.toString(latest.moveGroups()),
                0xDDDDDD
        );

        renderSummaryValue(
                graphics,
                left + columnWidth,
                y,
                columnWidth,
                "Citizens",
                Integer.toString(latest.peopleMoved()),
                0xDDDDDD
        );

        renderSummaryValue(
                graphics,
                left + columnWidth * 2,
                y,
                right - left - columnWidth * 2,
                "Blocks saved",
                Integer.toString(latest.totalSaving()),
                0x99FF99
        );

        // "Best" always gets a plus sign because largestImprovement is clamped to zero or more.
        // The average gets a plus only when it is not negative, since "-" comes from the number.
        String qualityText =
                "Best: +" + largestImprovement
                        + "  ·  Average: "
                        + (averageSaving >= 0 ? "+" : "")
                        + averageSaving
                        + "  ·  Longest remaining: "
                        + longestRemainingCommute;

        graphics.drawCenteredString(
                font,
                qualityText,
                (left + right) / 2,
                y + 45,
                0x88CCFF
        );

        // The completion time is shown in the client machine's default time zone.
        String completedAt = TIME_FORMAT.format(
                Instant.ofEpochMilli(latest.completedAtMillis())
                        .atZone(ZoneId.systemDefault())
        );

        graphics.drawCenteredString(
                font,
                "Completed " + completedAt,
                (left + right) / 2,
                y + cardHeight + 3,
                0xAAAAAA
        );
    }

    private void renderSummaryValue(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            String label,
            String value,
            int valueColor
    ) {
        graphics.drawCenteredString(font, label, x + width / 2, y + 7, 0xAAAAAA);
        graphics.drawCenteredString(font, value, x + width / 2, y + 24, valueColor);
    }

    private void renderDetails(
            GuiGraphics graphics,
            int left,
            int right,
            int top,
            int bottom
    ) {
        // Every line takes exactly 11 pixels: 30 lines give 330, and with 200 visible the maximum
        // scroll is 130.
        totalContentHeight = detailLines.length * LINE_HEIGHT;

        int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        graphics.enableScissor(left, top, right + 1, bottom);

        int y = top - scrollOffset;

        for (String line : detailLines) {
            // Lines outside the visible area are skipped; the scissor trims the ones that cross an
            // edge.
            if (y + LINE_HEIGHT >= top && y <= bottom) {
                renderDetailLine(graphics, line, left, y);
            }

            y += LINE_HEIGHT;
        }

        graphics.disableScissor();

        if (maxScroll > 0) {
            renderScrollBar(graphics, right + 7, top, bottom, maxScroll);
        }
    }

    private void renderDetailLine(
            GuiGraphics graphics,
            String line,
            int x,
            int y
    ) {
        int color = 0xCCCCCC;

        // The order of tests matters because a line could fit more than one. Group headers are
        // tested first. Lines indented by exactly two spaces are citizen names. Distance lines are
        // colored by the sign of their saving, and arrow lines, once trimmed, get their own color.
        // Everything else keeps the default.
        if (line.startsWith("Move group ")) {
            color = 0xFFFFFF;
        } else if (line.startsWith("  ") && !line.startsWith("    ")) {
            color = 0xFFFF99;
        } else if (line.contains(" blocks (")) {
            color = line.contains("(-") ? 0xFF9999 : 0x99FF99;
        } else if (line.trim().startsWith("->")) {
            color = 0x88CCFF;
        }

        graphics.drawString(font, line, x, y, color);
    }

    private void renderScrollBar(
            GuiGraphics graphics,
            int x,
            int top,
            int bottom,
            int maxScroll
    ) {
        int trackHeight = bottom - top;
        // Uses the same proportional-handle arithmetic as the preview screen but reads
        // scrollOffset from the field. It is only called when maxScroll > 0, so totalContentHeight
        // is nonzero.
        int handleHeight = Math.max(
                14,
                (int) ((double) visibleContentHeight / totalContentHeight * trackHeight)
        );

        handleHeight = Math.min(trackHeight, handleHeight);

        int travel = trackHeight - handleHeight;
        int handleY = top + (int) ((double) scrollOffset / maxScroll * travel);

        graphics.fill(x, top, x + 4, bottom, 0x55222222);
        graphics.fill(x, handleY, x + 4, handleY + handleHeight, 0xFF888888);
    }

    private void renderPanelBackground(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height
    ) {
        graphics.fill(x, y, x + width, y + height, 0xDD000000);

        graphics.fill(x, y, x + width, y + 1, 0xFF777777);
        graphics.fill(x, y + height - 1, x + width, y + height, 0xFF777777);
        graphics.fill(x, y, x + 1, y + height, 0xFF777777);
        graphics.fill(x + width - 1, y, x + width, y + height, 0xFF777777);
    }

    private void drawDivider(GuiGraphics graphics, int left, int right, int y) {
        graphics.fill(left, y, right, y + 1, 0xFF555555);
    }

    @Override
    public boolean mouseScrolled(
            double mouseX,
            double mouseY,
            double scrollX,
            double scrollY
    ) {
        int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);

        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // A positive scrollY scrolls toward the top.
        if (scrollY > 0.0) {
            scrollOffset = Math.max(0, scrollOffset - SCROLL_STEP);
            return true;
        }

        if (scrollY < 0.0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + SCROLL_STEP);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened this one.
        if (this.minecraft != null) {
            this.minecraft.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
    /**
     * matches() is used on the trimmed line below, so the whole line must be the distance text and
     * nothing else: "  120 -> 45 blocks (+75)" gives a target of 45 and a saving of 75.
     */
    private static final Pattern MOVE_DISTANCE_PATTERN =
            Pattern.compile("(\\d+)\\s*->\\s*(\\d+)\\s*blocks\\s*\\(([+-]?\\d+)\\)");

    /**
     * These three values are set once by calculateQualityStatistics and read by renderSummaryCard.
     */
    private int largestImprovement;
    private int averageSaving;
    private int longestRemainingCommute;
    /**
     * Scans every detail line for distance lines and totals their savings. It also tracks the
     * largest saving and the largest target distance.
     */
    private void calculateQualityStatistics() {
        int totalSaving = 0;
        int parsedMoves = 0;

        int bestSaving = Integer.MIN_VALUE;
        int longestTargetDistance = 0;

        for (String line : detailLines) {
            Matcher matcher = MOVE_DISTANCE_PATTERN.matcher(line.trim());

            if (!matcher.matches()) {
                continue;
            }

            int targetDistance = Integer.parseInt(matcher.group(2));
            int saving = Integer.parseInt(matcher.group(3));

            totalSaving += saving;
            parsedMoves++;

            bestSaving = Math.max(bestSaving, saving);
            longestTargetDistance = Math.max(longestTargetDistance, targetDistance);
        }

        // bestSaving starts at Integer.MIN_VALUE, and the clamp shows 0 when there were no moves
        // or every move got worse.
        largestImprovement = parsedMoves == 0
                ? 0
                : Math.max(0, bestSaving);

        // The average is rounded: savings of 10, 5 and -2 give 13 / 3 = 4.33, shown as 4.
        averageSaving = parsedMoves == 0
                ? 0
                : Math.round((float) totalSaving / parsedMoves);

        // This is the longest target distance among all parsed moves, or 0 when none were found.
        longestRemainingCommute = longestTargetDistance;
    }
}
