/*
 * Builds a CommuteOptimizerScreen from a fixed summary (2 groups, 3 citizens, 55 blocks) and raw
 * preview text, renders it to text lines, and checks how the text is parsed into collapsible move
 * groups. The preview format has citizen names, From: and To: lines, coordinate lines, "a -> b
 * blocks (+s)" lines, a "(moved out of the way)" marker, and "Group N" headers separated by blank
 * lines. Group titles, counts and savings come from the parsed text rather than from the summary.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.pelnobex.colonycommuteoptimizer.client.CommuteOptimizerScreen;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationResult;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationSummary;

/** How the preview screen reads the server's preview text, and where its group headers are. */
class CommuteOptimizerScreenTest {
    /**
     * Sets the screen on a fresh client before any render, so the screen has been set up when it
     * is read.
     */
    private static CommuteOptimizerScreen screen(String previewText) {
        CommuteOptimizerScreen screen = new CommuteOptimizerScreen(null,
                new OptimizationResult(new OptimizationSummary(2, 3, 55), List.of()), previewText);
        ScreenText.show(screen);
        return screen;
    }

    @Test
    void parsesGroupsAndMovesFromThePreviewText() {
        // Alice, who appears before any header, forms group 1. The header "Group 1" starts group
        // 2, so groups are numbered by position, not by the number in the header. Group 2 saves 30
        // + (-5) = 25, counting Carol even though she has no From: line. The empty "Group 2" adds
        // no group.
        String text = ScreenText.read(screen("""
                Alice
                From: Residence Lv.1
                (0, 64, 0)
                To: Tavern Lv.2
                (10, 64, 0)
                40 -> 10 blocks (+30)

                Group 1
                Bob
                From: Residence Lv.2
                To: Residence Lv.3
                50 -> 20 blocks (+30)
                Carol
                To: Tavern Lv.2
                30 -> 35 blocks (-5)
                (moved out of the way)

                Group 2

                """));

        // Only the first group starts expanded. From and To merge into one "A  ->  B" line, and
        // coordinate lines are dropped.
        assertTrue(text.contains("▼ Move group 1 · 1 citizens · 30 blocks saved\nAlice\n"
                + "Residence Lv.1  ->  Tavern Lv.2\n40 -> 10 blocks (+30)\n"), text);
        // Group 2 is collapsed, so the button line follows its header directly.
        assertTrue(text.contains("▶ Move group 2 · 2 citizens · 25 blocks saved\n[Optimize Housing]"), text);
        assertFalse(text.contains("Move group 3"), text);
        assertFalse(text.contains("(0, 64, 0)"), text);
    }

    @Test
    void headerClicksFollowTheScrolledList() {
        StringBuilder preview = new StringBuilder();
        // Six one-citizen groups, each saving 30, are enough content to scroll.
        for (int group = 1; group <= 6; group++) {
            preview.append("Group ").append(group).append("\nCitizen").append(group)
                    .append("\nFrom: A\nTo: B\n50 -> 20 blocks (+30)\n\n");
        }
        CommuteOptimizerScreen screen = screen(preview.toString());
        ScreenText.read(screen);

        // Content starts at y 169; group 1 (expanded, 70 px) and a gap of 8 put group 2's header at
        // 247, and one notch down (18 px) moves it to 229.
        screen.mouseScrolled(320, 180, 0, -1);
        // y 234 falls within group 2's header, now at 229, so the click expands group 2 and leaves
        // group 1 as it was.
        screen.mouseClicked(200, 234, 0);

        String text = ScreenText.read(screen);
        assertTrue(text.contains("▼ Move group 2 · 1 citizens · 30 blocks saved\nCitizen2"), text);
        // Group 1's header at 169 has scrolled up to 151, out of view, so the list now begins with
        // Citizen1.
        assertTrue(text.contains("Planned moves\nCitizen1\n"), text);
    }

    @Test
    void emptyPlanOffersOnlyClose() {
        // With a zero summary and empty text, the screen shows the status message and a single
        // Close button.
        CommuteOptimizerScreen screen = new CommuteOptimizerScreen(null,
                new OptimizationResult(new OptimizationSummary(0, 0, 0), List.of()), "");
        ScreenText.show(screen);
        String text = ScreenText.read(screen);
        assertTrue(text.contains("Housing is already optimized.\nNo beneficial moves were found.\n[Close]"), text);
        assertEquals(1, screen.getWidgets().size());
    }
}
