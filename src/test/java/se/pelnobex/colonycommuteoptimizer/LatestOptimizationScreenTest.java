/*
 * Builds a LatestOptimizationScreen from a stored LatestOptimization (1 group, 2 citizens, 25
 * blocks, details text, time 0) and checks the "Best:" statistics line, which is computed from the
 * details text. The clipboard test checks that null details copy an empty string.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;

import se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationScreen;
import se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationStore;

/** The latest-result screen's statistics, read from the stored details text. */
class LatestOptimizationScreenTest {
    /**
     * Returns the whole rendered text when no "Best:" line exists, so a failed comparison still
     * shows what was drawn.
     */
    private static String statistics(String details) {
        LatestOptimizationScreen screen = new LatestOptimizationScreen(null,
                new LatestOptimizationStore.LatestOptimization(1, 2, 25, details, 0L));
        ScreenText.show(screen);
        String text = ScreenText.read(screen);
        return text.lines().filter(line -> line.startsWith("Best:")).findFirst().orElse(text);
    }

    @Test
    void statisticsComeFromWholeDistanceLinesOnly() {
        // Only a line that is nothing but "a -> b blocks (+s)", after indentation, counts. Here
        // that gives +30 and -5: best +30, average 25 / 2 = 12.5 shown as +13, and longest
        // remaining max(10, 35) = 35. The note line is ignored.
        assertTrue(statistics("""
                Move group 1 | 2 citizens | 25 blocks saved
                  Ann
                    Residence Lv.1 (0, 64, 0)
                    -> Tavern Lv.1 (40, 64, 0)
                    40 -> 10 blocks (+30)
                  Ben
                    30 -> 35 blocks (-5)
                note: 900 -> 1 blocks (+899) is not a move line""")
                .equals("Best: +30  ·  Average: +13  ·  Longest remaining: 35"));

        // With a single -2 line, Best stays at +0, while Average is -2 and Longest remaining is
        // 12. With empty details, everything is zero.
        assertTrue(statistics("  Cid\n    10 -> 12 blocks (-2)")
                .equals("Best: +0  ·  Average: -2  ·  Longest remaining: 12"));
        assertTrue(statistics("").equals("Best: +0  ·  Average: +0  ·  Longest remaining: 0"));
    }

    @Test
    void copyDetailsCopiesNothingWhenTheDetailsAreNull() {
        LatestOptimizationScreen screen = new LatestOptimizationScreen(null,
                new LatestOptimizationStore.LatestOptimization(1, 2, 25, null, 0L));
        Minecraft minecraft = ScreenText.show(screen);
        // Presses the button found by its label, so the test does not depend on button order.
        screen.getWidgets().stream().filter(button -> button.getMessage().getString().equals("Copy Details"))
                .findFirst().orElseThrow().onPress();
        assertEquals("", minecraft.keyboardHandler.getClipboard());
    }
}
