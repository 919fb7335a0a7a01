/*
 * Opens the Town Hall page in a game session, clicks the mod's button to reach its tab, and
 * follows the tab's screens: preview, optimize, latest-result details with copying, and about.
 * Screens come back as text lines that start with "| ", and chat lines are mixed in where a click
 * also sends chat.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Town Hall tab that the mod's mixin adds, from the stand-in game. */
class TownHallTabTest {
    /**
     * Every screen of the tab starts with this header, so a startsWith check shows the tab is
     * showing again.
     */
    private static final String TAB = "+-- WindowCommuteOptimizer --\n";

    @TempDir
    Path directory;

    @Test
    void mixinButtonOpensTheTabWhichHasNoResultYet() throws Exception {
        GameSession session = GameSession.example(directory);
        String mainPage = session.type("townhall");
        assertTrue(mainPage.contains("| Pinewood Hollow\n"), mainPage);
        // The button is drawn by its id because it has no label, followed by its tooltip.
        assertTrue(mainPage.contains("| [colony_commute_optimizer:button] (tooltip: Colony Commute Optimizer)\n"), mainPage);

        String tab = session.type("click colony_commute_optimizer:button");
        assertTrue(tab.startsWith(TAB), tab);
        assertTrue(tab.contains("| No optimization has been applied this session.\n| Run the optimizer to create a result.\n"
                + "| [Analyze Housing]\n"), tab);
        // With no result yet, the details button leaves the tab exactly as it was.
        assertEquals(tab, session.type("click viewdetails"));
        // The actions tab leads back to the main page, where the mod's button is again.
        assertTrue(session.type("click actions").contains("| [colony_commute_optimizer:button]"));
    }

    @Test
    void tabOpensThePreviewAndRefreshesWhenAnApplyLands() throws Exception {
        GameSession session = GameSession.example(directory);
        session.type("townhall", "click colony_commute_optimizer:button");
        // The preview's first group moves 2 citizens and saves 392 blocks.
        assertTrue(session.type("click openoptimizer").contains("| ▼ Move group 1 · 2 citizens · 392 blocks saved\n"));

        String applied = session.type("click Optimize Housing");
        // The chat line about the move is followed straight away by the tab header, so the tab
        // redraws itself when the apply lands.
        assertTrue(applied.contains("Move Complete. 5 total moves made, saved 822 blocks.\n" + TAB), applied);
        // The completion time changes from run to run, so it is matched by a pattern. (?s) lets .*
        // run across lines.
        assertTrue(applied.matches("(?s).*\\| Latest optimization completed successfully\n"
                + "\\| 5 citizens moved · 822 blocks saved · 3 groups\n"
                + "\\| Completed: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n.*"), applied);
    }

    @Test
    void latestResultScreenShowsCopiesAndReturnsToTheTab() throws Exception {
        GameSession session = GameSession.example(directory);
        // The result is made through `/cco gui` before the tab is reopened, so it outlives closing
        // and reopening the tab within the session.
        session.type("/cco gui", "click Optimize Housing", "townhall", "click colony_commute_optimizer:button");

        String details = session.type("click viewdetails");
        // The top line is groups, citizens and blocks saved. The average is 822 / 5 = 164.4, shown
        // as +164.
        assertTrue(details.contains("| 3  5  822\n| Best: +196  ·  Average: +164  ·  Longest remaining: 94\n"), details);
        assertTrue(details.contains("| Applied moves\n| Move group 1 | 2 citizens | 392 blocks saved\n|   Heidi\n"), details);
        // After one scroll step the line under "Applied moves" is a destination entry instead of
        // the group header.
        assertTrue(session.type("scroll -1").contains("| Applied moves\n|     Tavern Lv.1 (60, 64, -60)\n"));

        assertTrue(session.type("click Copy Details").startsWith("[chat] Optimization details copied to clipboard.\n"));
        // The clipboard is read by calling the game object's public no-argument clipboard() method
        // by reflection.
        String clipboard = (String) session.game.getClass().getMethod("clipboard").invoke(session.game);
        assertTrue(clipboard.startsWith("Move group 1 | 2 citizens | 392 blocks saved\n  Heidi\n"), clipboard);
        // Each move gives the old home, the new one after "->", and the distances with the saving.
        // The copied text has no trailing newline.
        assertTrue(clipboard.endsWith("  Peggy\n    Residence Lv.4 (-120, 64, 40)\n    -> Tavern Lv.1 (60, 64, -60)\n"
                + "    265 -> 94 blocks (+170)"), clipboard);

        // Close on the details screen goes back to the tab.
        assertTrue(session.type("click Close").startsWith(TAB));
    }

    @Test
    void aboutScreenScrollsAndReturnsToTheTab() throws Exception {
        GameSession session = GameSession.example(directory);
        session.type("townhall", "click colony_commute_optimizer:button");
        String about = session.type("click aboutcco");
        assertTrue(about.contains("| What is Colony Commute Optimizer?\n| CCO analyzes"), about);
        // A scroll of −20 steps reaches the version line at the end of the about text.
        String scrolled = session.type("scroll -20");
        assertTrue(scrolled.contains("| Version 1.0.0\n"), scrolled);
        assertTrue(session.type("click Close").startsWith(TAB));
    }
}
