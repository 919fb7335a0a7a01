/*
 * Shows a preview of a planned housing optimization and lets the player send it to the server or
 * back out to the previous screen. The constructor parses the plain-text preview once into groups
 * of moves. Each frame, render lays out a panel and a three-column summary, then draws the groups
 * inside a clipped, scrollable area. Render also stores that area's bounds and heights in fields
 * that mouseClicked and mouseScrolled read on the next input. Clicking a group header expands or
 * collapses it, which changes the scroll range.
 */
package se.pelnobex.colonycommuteoptimizer.client;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import se.pelnobex.colonycommuteoptimizer.network.ApplyOptimizationPayload;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationResult;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationSummary;

public class CommuteOptimizerScreen extends Screen {

    /**
     * The panel is narrowed to the screen width minus 30 when the window is smaller than this.
     */
    private static final int PANEL_WIDTH = 460;
    private static final int PANEL_MARGIN = 20;
    private static final int LINE_HEIGHT = 11;

    private final Screen parent;
    private final OptimizationResult result;
    /**
     * Never null: the constructor swaps null for an empty string, so the parser can call isBlank
     * on it directly.
     */
    private final String previewText;
    /**
     * Filled only by parsePreviewGroups during construction; afterwards just each group's expanded
     * flag changes.
     */
    private final List<PreviewGroup> previewGroups = new ArrayList<>();

    /**
     * Pixel offset of the move list from its top; render clamps it to 0..maxScroll every frame.
     */
    private int scrollOffset;
    /**
     * Both heights are set by render and reused by the input handlers, so they lag one frame
     * behind layout changes.
     */
    private int visibleContentHeight;
    private int totalContentHeight;

    public CommuteOptimizerScreen(Screen parent, OptimizationResult result, String previewText) {
        super(Component.literal("Colony Commute Optimizer"));
        this.parent = parent;
        this.result = result;
        this.previewText = previewText == null ? "" : previewText;
        // Parsing happens once here; the screen never rereads previewText later.
        parsePreviewGroups();
    }

    @Override
    protected void init() {
        OptimizationSummary summary = result.getSummary();
        int centerX = this.width / 2;
        int buttonY = this.height - 31;

        // Without planned moves there is nothing to apply, so only a single Close button is
        // offered.
        if (summary.getPeopleMoved() > 0) {
            // Optimize spans centerX-105 to centerX+25 and Cancel starts at centerX+35, leaving a
            // 10-pixel gap.
            this.addRenderableWidget(Button.builder(
                            Component.literal("Optimize Housing"),
                            button -> applyOptimization())
                    .bounds(centerX - 105, buttonY, 130, 20)
                    .build());

            this.addRenderableWidget(Button.builder(
                            Component.literal("Cancel"),
                            button -> onClose())
                    .bounds(centerX + 35, buttonY, 70, 20)
                    .build());
        } else {
            this.addRenderableWidget(Button.builder(
                            Component.literal("Close"),
                            button -> onClose())
                    .bounds(centerX - 50, buttonY, 100, 20)
                    .build());
        }
    }

    private void applyOptimization() {
        // The payload carries no data, so the server has to act on its own record of the pending
        // optimization.
        PacketDistributor.sendToServer(new ApplyOptimizationPayload());

        // The chat notice is local feedback only and is skipped when no player exists.
        if (minecraft != null && minecraft.player != null) {
            minecraft.player.sendSystemMessage(
                    Component.literal("Applying optimization...")
            );
        }

        // Closing returns to the parent screen rather than waiting for the server to answer.
        onClose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        OptimizationSummary summary = result.getSummary();
        int panelWidth = Math.min(PANEL_WIDTH, this.width - 30);
        // The bottom 65 pixels are left free for the buttons placed at height - 31 by init.
        int panelHeight = this.height - 65;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = 15;
        int left = panelX + PANEL_MARGIN;
        int right = panelX + panelWidth - PANEL_MARGIN;

        renderPanelBackground(graphics, panelX, panelY, panelWidth, panelHeight);

        int y = panelY + 16;
        graphics.drawCenteredString(font, "Colony Commute Optimizer", this.width / 2, y, 0xFFFFFF);

        y += 25;
        drawDivider(graphics, left, right, y);
        y += 12;

        graphics.drawString(font, "Optimization Summary", left, y, 0xFFFFFF);
        y += 17;

        int summaryCardHeight = 44;
        graphics.fill(left, y, right, y + summaryCardHeight, 0x55222222);

        // Integer division can leave a remainder, and the third column absorbs it: a width of 421
        // gives columns of 140, 140 and 141.
        int columnWidth = (right - left) / 3;

        renderSummaryValue(
                graphics,
                left,
                y,
                columnWidth,
                "Move groups",
                Integer.toString(summary.getMoveGroups()),
                0xDDDDDD
        );

        renderSummaryValue(
                graphics,
                left + columnWidth,
                y,
                columnWidth,
                "Citizens",
                Integer.toString(summary.getPeopleMoved()),
                0xDDDDDD
        );

        renderSummaryValue(
                graphics,
                left + columnWidth * 2,
                y,
                right - left - columnWidth * 2,
                "Blocks saved",
                Long.toString(Math.round(summary.getTotalSaving())),
                0x99FF99
        );

        y += summaryCardHeight + 12;
        drawDivider(graphics, left, right, y);
        y += 12;

        graphics.drawString(
                font,
                summary.getPeopleMoved() > 0 ? "Planned moves" : "Status",
                left,
                y,
                0xFFFFFF
        );
        y += 16;

        // These bounds are saved for mouseClicked, which has no layout of its own; until the first
        // render they are all zero.
        contentLeft = left;
        contentRight = right;
        contentTop = y;
        contentBottom = panelY + panelHeight - 15;
        visibleContentHeight = Math.max(0, contentBottom - contentTop);

        // The empty state is shown either when the summary reports no movers or when the parser
        // produced no usable groups.
        if (summary.getPeopleMoved() <= 0 || previewGroups.isEmpty()) {
            renderEmptyState(graphics, left, right, contentTop);
            // Zeroing the height makes maxScroll zero, so mouseScrolled hands wheel events to the
            // superclass.
            totalContentHeight = 0;
            scrollOffset = 0;
            return;
        }

        renderPreviewGroups(graphics, left, right, contentTop, contentBottom);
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

    private void renderEmptyState(
            GuiGraphics graphics,
            int left,
            int right,
            int y
    ) {
        int boxHeight = 48;

        graphics.fill(left, y, right, y + boxHeight, 0x33222222);

        graphics.drawCenteredString(
                font,
                "Housing is already optimized.",
                (left + right) / 2,
                y + 11,
                0x99FF99
        );

        graphics.drawCenteredString(
                font,
                "No beneficial moves were found.",
                (left + right) / 2,
                y + 28,
                0xAAAAAA
        );
    }

    private void renderPreviewGroups(
            GuiGraphics graphics,
            int left,
            int right,
            int top,
            int bottom
    ) {
        // The total is recomputed every frame because a click can expand or collapse a group
        // between frames.
        totalContentHeight = calculateTotalContentHeight();

        int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);
        // The clamp keeps the offset valid after a collapse or a window resize has shrunk the
        // content.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // The right edge of the scissor is right + 1 so the rightmost pixel column is not clipped
        // away.
        graphics.enableScissor(left, top, right + 1, bottom);

        int y = top - scrollOffset;

        for (int i = 0; i < previewGroups.size(); i++) {
            PreviewGroup group = previewGroups.get(i);
            int groupHeight = calculateGroupHeight(group);

            // Groups wholly above or below the visible area are skipped; the scissor trims the
            // ones that cross an edge.
            if (y + groupHeight >= top && y <= bottom) {
                // Group numbers shown to the player start at 1 and follow list order, not any
                // label in the preview text.
                renderGroup(graphics, group, i + 1, left, right, y);
            }

            // The cursor advances even for skipped groups so that later groups keep their
            // positions.
            y += groupHeight + GROUP_SPACING;
        }

        graphics.disableScissor();

        if (maxScroll > 0) {
            // The scroll bar sits 7 pixels right of the content and so falls outside the scissor
            // region.
            renderScrollBar(graphics, right + 7, top, bottom, scrollOffset, maxScroll);
        }
    }

    private void renderGroup(
            GuiGraphics graphics,
            PreviewGroup group,
            int groupNumber,
            int left,
            int right,
            int y
    ) {
        int groupHeight = calculateGroupHeight(group);

        graphics.fill(left, y, right, y + groupHeight, 0x44222222);
        // A 3-pixel accent strip on the left edge is drawn in a brighter shade while the group is
        // expanded.
        graphics.fill(
                left,
                y,
                left + 3,
                y + groupHeight,
                group.isExpanded() ? 0xFFAAAAAA : 0xFF666666
        );

        // This sums the parsed per-move savings, so it can differ from the summary's rounded
        // total.
        int groupSaving = group.moves()
                .stream()
                .mapToInt(PreviewMove::saving)
                .sum();

        String arrow = group.isExpanded() ? "▼" : "▶";
        String groupTitle = arrow
                + " Move group "
                + groupNumber
                + " · "
                + group.moves().size()
                + " citizens · "
                + groupSaving
                + " blocks saved";

        int textX = left + 9;
        int currentY = y + 9;

        graphics.drawString(font, groupTitle, textX, currentY, 0xFFFFFF);

        if (!group.isExpanded()) {
            return;
        }

        // The move rows start 27 pixels below the group top, just under the 28-pixel header.
        currentY += 18;

        // Each move uses 11 + 11 + 16 = 38 pixels, which must match the per-move factor in
        // calculateGroupHeight.
        for (PreviewMove move : group.moves()) {
            graphics.drawString(font, move.citizenName(), textX, currentY, 0xFFFF99);
            currentY += LINE_HEIGHT;

            graphics.drawString(
                    font,
                    move.fromResidence() + "  ->  " + move.toResidence(),
                    textX + 6,
                    currentY,
                    0xCCCCCC
            );
            currentY += LINE_HEIGHT;

            graphics.drawString(
                    font,
                    move.distanceText(),
                    textX + 6,
                    currentY,
                    0x88CCFF
            );
            currentY += 16;
        }
    }

    private void drawDivider(GuiGraphics graphics, int left, int right, int y) {
        graphics.fill(left, y, right, y + 1, 0xFF555555);
    }

    private int calculateTotalContentHeight() {
        int height = 0;

        for (PreviewGroup group : previewGroups) {
            height += calculateGroupHeight(group);
            height += GROUP_SPACING;
        }

        // The spacing after the last group is removed again. For one expanded group with 2 moves
        // (28 + 76 + 4 = 108) plus a collapsed one (28), this gives 108 + 8 + 28 + 8 - 8 = 144.
        // With no groups the result is 0, not -8.
        return Math.max(0, height - GROUP_SPACING);
    }

    private int calculateGroupHeight(PreviewGroup group) {
        if (!group.isExpanded()) {
            return GROUP_HEADER_HEIGHT;
        }

        // The header, plus 38 pixels per move as drawn in renderGroup, plus 4 pixels of bottom
        // padding.
        return GROUP_HEADER_HEIGHT
                + group.moves().size() * 38
                + 4;
    }

    private void renderScrollBar(
            GuiGraphics graphics,
            int x,
            int top,
            int bottom,
            int offset,
            int maxScroll
    ) {
        int trackHeight = bottom - top;
        // The handle length matches the share of content that is visible, with a floor of 14
        // pixels. With 100 visible out of 400 total on a 100-pixel track, the handle is 25 pixels
        // long. The caller only draws the bar when maxScroll > 0, so the total is nonzero here.
        int handleHeight = Math.max(
                14,
                (int) ((double) visibleContentHeight / totalContentHeight * trackHeight)
        );

        handleHeight = Math.min(trackHeight, handleHeight);

        int travel = trackHeight - handleHeight;
        // The handle moves over the track left after its own length: offset 30 of maxScroll 300
        // with 75 pixels of travel puts it 7 pixels down.
        int handleY = top + (int) ((double) offset / maxScroll * travel);

        graphics.fill(x, top, x + 4, bottom, 0x55222222);
        graphics.fill(x, handleY, x + 4, handleY + handleHeight, 0xFF888888);
    }

    /**
     * Captures current distance, target distance and signed saving, so "120 -> 45 blocks (+75)"
     * yields 120, 45 and +75.
     */
    private static final Pattern DISTANCE_PATTERN =
            Pattern.compile("(\\d+)\\s*->\\s*(\\d+)\\s*blocks\\s*\\(([+-]?\\d+)\\)");

    /**
     * Reads the preview line by line. "Group " lines open a new group, and From:/To:/distance
     * lines fill in the current move. Parenthesised lines are skipped. Any other non-blank line is
     * taken as a citizen name that starts a new move. A blank line, a new group or the end of the
     * text completes the current move.
     */
    private void parsePreviewGroups() {
        previewGroups.clear();

        if (previewText.isBlank()) {
            return;
        }

        PreviewGroup currentGroup = null;
        MoveBuilder currentMove = null;

        for (String rawLine : previewText.split("\\R")) {
            String line = rawLine.trim();

            // A blank line completes the current move, so a later From: or To: line before another
            // name is ignored.
            if (line.isEmpty()) {
                if (currentMove != null && currentGroup != null) {
                    currentGroup.moves().add(currentMove.build());
                    currentMove = null;
                }

                continue;
            }

            if (line.startsWith("Group ")) {
                if (currentMove != null && currentGroup != null) {
                    currentGroup.moves().add(currentMove.build());
                    currentMove = null;
                }

                currentGroup = new PreviewGroup();
                previewGroups.add(currentGroup);
                continue;
            }

            // Move lines that come before any "Group " header go into an implicit first group.
            if (currentGroup == null) {
                currentGroup = new PreviewGroup();
                previewGroups.add(currentGroup);
            }

            if (line.startsWith("From: ")) {
                // Residence and distance lines that appear before any citizen name are dropped.
                if (currentMove != null) {
                    currentMove.fromResidence = line.substring("From: ".length());
                }

                continue;
            }

            if (line.startsWith("To: ")) {
                if (currentMove != null) {
                    currentMove.toResidence = line.substring("To: ".length());
                }

                continue;
            }

            // This test must come after the From:/To: checks and before the citizen-name fallback
            // below; otherwise distance lines would start new moves.
            if (line.contains(" -> ") && line.contains("blocks")) {
                if (currentMove != null) {
                    Matcher matcher = DISTANCE_PATTERN.matcher(line);

                    // find() allows extra text around the distance; when nothing matches, the move
                    // keeps zero distances.
                    if (matcher.find()) {
                        currentMove.currentDistance = Integer.parseInt(matcher.group(1));
                        currentMove.targetDistance = Integer.parseInt(matcher.group(2));
                        currentMove.saving = Integer.parseInt(matcher.group(3));
                    }
                }

                continue;
            }

            // Parenthesised lines are skipped so they are not taken for citizen names.
            if (line.startsWith("(") && line.endsWith(")")) {
                continue;
            }

            // currentGroup cannot be null here, because the block above created one if needed.
            if (currentMove != null) {
                currentGroup.moves().add(currentMove.build());
            }

            currentMove = new MoveBuilder(line);
        }

        if (currentMove != null && currentGroup != null) {
            currentGroup.moves().add(currentMove.build());
        }

        // Groups that got a header but no moves are removed, so the group count shown matches what
        // is drawn.
        previewGroups.removeIf(group -> group.moves().isEmpty());

        if (!previewGroups.isEmpty()) {
            // Only the first group starts expanded; the rest start collapsed.
            previewGroups.get(0).setExpanded(true);
        }
    }

    @Override
    public boolean mouseClicked(
            double mouseX,
            double mouseY,
            int button
    ) {
        // The bounds come from the last render, so clicks before the first frame never match.
        if (button == 0
                && mouseX >= contentLeft
                && mouseX <= contentRight
                && mouseY >= contentTop
                && mouseY <= contentBottom) {
            int y = contentTop - scrollOffset;

            for (PreviewGroup group : previewGroups) {
                int groupHeight = calculateGroupHeight(group);

                // Only the 28-pixel header toggles a group; clicks on a group's move rows fall
                // through to the loop and then to super.
                if (mouseY >= y && mouseY < y + GROUP_HEADER_HEIGHT) {
                    group.toggleExpanded();

                    int maxScroll = Math.max(
                            0,
                            calculateTotalContentHeight() - visibleContentHeight
                    );

                    // Only the upper bound needs clamping, since scrollOffset is never negative.
                    // totalContentHeight itself is refreshed on the next render.
                    scrollOffset = Math.min(scrollOffset, maxScroll);
                    return true;
                }

                y += groupHeight + GROUP_SPACING;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(
            double mouseX,
            double mouseY,
            double scrollX,
            double scrollY
    ) {
        // This uses the height from the last render, which can be a frame out of date right after
        // a toggle.
        int maxScroll = Math.max(0, totalContentHeight - visibleContentHeight);

        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // A positive scrollY moves toward the top, 18 pixels per notch.
        if (scrollY > 0.0) {
            scrollOffset = Math.max(0, scrollOffset - 18);
            return true;
        }

        if (scrollY < 0.0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + 18);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            // Closing returns to the screen that opened this one instead of leaving the GUI.
            this.minecraft.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game running while the preview is open.
        return false;
    }

    /**
     * A mutable holder whose expanded flag is the only UI state kept per group.
     */
    private static final class PreviewGroup {

        private final List<PreviewMove> moves = new ArrayList<>();
        private boolean expanded;

        private List<PreviewMove> moves() {
            return moves;
        }

        private boolean isExpanded() {
            return expanded;
        }

        private void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        private void toggleExpanded() {
            expanded = !expanded;
        }
    }

    private record PreviewMove(
            String citizenName,
            String fromResidence,
            String toResidence,
            int currentDistance,
            int targetDistance,
            int saving
    ) {

        /**
         * Rebuilds the distance line in the format the parser reads. A "+" is added only when the
         * saving is non-negative, because negative values already carry "-": a saving of 0 prints
         * as "(+0)".
         */
        private String distanceText() {
            return currentDistance
                    + " -> "
                    + targetDistance
                    + " blocks ("
                    + (saving >= 0 ? "+" : "")
                    + saving
                    + ")";
        }
    }

    /**
     * Gathers the fields of a single move while its lines are read. Missing From:/To: lines leave
     * "Unknown residence" in place, and a missing distance line leaves zeros.
     */
    private static final class MoveBuilder {
        private final String citizenName;
        private String fromResidence = "Unknown residence";
        private String toResidence = "Unknown residence";
        private int currentDistance;
        private int targetDistance;
        private int saving;

        private MoveBuilder(String citizenName) {
            this.citizenName = citizenName;
        }

        private PreviewMove build() {
            return new PreviewMove(
                    citizenName,
                    fromResidence,
                    toResidence,
                    currentDistance,
                    targetDistance,
                    saving
            );
        }
    }

    /**
     * The header height is shared by calculateGroupHeight and the click hit test, so both must
     * change together.
     */
    private static final int GROUP_HEADER_HEIGHT = 28;
    private static final int GROUP_SPACING = 8;

    /**
     * Content bounds saved by render for use in mouseClicked.
     */
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;
}
