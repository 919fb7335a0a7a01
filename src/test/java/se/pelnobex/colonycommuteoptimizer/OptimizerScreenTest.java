/*
 * Runs the bundled example colony in a GameSession, types "/cco gui" and scripted "scroll",
 * "mouse" and "click" input, and compares the printed output. Lines starting "| " are screen rows,
 * and "[chat]" lines are chat messages. Applying goes through the network payloads to the server,
 * then back to the client store, and later commands confirm the colony really changed.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /cco gui from the stand-in game: the preview screen, and applying through the payloads. */
class OptimizerScreenTest {
    /**
     * A new directory for each test, so config and colony files written by one session never reach
     * another.
     */
    @TempDir
    Path directory;

    @Test
    void previewScreenShowsThePlanAndItsGroupsFoldAndScroll() throws Exception {
        GameSession session = GameSession.example(directory);
        String screen = session.type("/cco gui");
        // The summary reads 3 groups, 5 citizens and 822 blocks, with group 1 expanded and Heidi
        // as its first citizen.
        assertTrue(screen.contains("| Move groups  Citizens  Blocks saved\n| 3  5  822\n| Planned moves\n"
                + "| ▼ Move group 1 · 2 citizens · 392 blocks saved\n| Heidi\n| Tavern Lv.1  ->  Residence Lv.4\n"
                + "| 210 -> 14 blocks (+196)\n"), screen);

        // Scrolling by -2 pushes group 1's header and Heidi's name out of view. Scrolling by 2
        // brings them back before the click.
        String scrolled = session.type("scroll -2");
        assertTrue(scrolled.contains("| Planned moves\n| Tavern Lv.1  ->  Residence Lv.4\n"), scrolled);

        session.type("scroll 2");
        // y 175 lands on group 1's header at the top of the list, so the click collapses it and
        // Heidi disappears.
        String folded = session.type("mouse 200 175");
        assertTrue(folded.contains("| ▶ Move group 1 · 2 citizens · 392 blocks saved\n| ▶ Move group 2"), folded);
        assertFalse(folded.contains("Heidi"), folded);
    }

    @Test
    void optimizeHousingAppliesThroughTheServerAndStoresTheResult() throws Exception {
        GameSession session = GameSession.example(directory);
        session.type("/cco gui");
        assertEquals("[chat] Applying optimization...\n"
                + "[chat] Applying optimization with 3 move groups and 5 citizens...\n"
                + "[chat] Move Complete. 5 total moves made, saved 822 blocks.\n", session.type("click Optimize Housing"));

        assertTrue(session.type("/cco residences").contains("- Heidi"));
        // The store lives inside the game's own class loader, so it is read by name through
        // call(). A direct reference from the test would load a separate copy of the class.
        String latest = session.call("se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationStore", "get").toString();
        assertTrue(latest.startsWith("LatestOptimization[moveGroups=3, peopleMoved=5, totalSaving=822, "
                + "detailsText=Move group 1 | 2 citizens | 392 blocks saved\n  Heidi\n"
                + "    Tavern Lv.1 (60, 64, -60)\n    -> Residence Lv.4 (-120, 64, 40)\n    210 -> 14 blocks (+196)\n"), latest);
        // Once the plan is applied, a fresh preview finds nothing left to move.
        assertTrue(session.type("/cco preview").contains("No valid moves found."));
    }

    @Test
    void cancelChangesNothing() throws Exception {
        GameSession session = GameSession.example(directory);
        session.type("/cco gui");
        assertEquals("", session.type("click Cancel"));
        // Cancel prints nothing, and the full plan is still offered afterwards.
        assertTrue(session.type("/cco preview").contains("Move groups: 3"));
    }

    @Test
    void settledColonyAndMissingColony() throws Exception {
        // Fern lives at x 0 and works at x 5, a 5-block commute, so no move is offered.
        GameSession settled = GameSession.colony(directory, """
                colony 2 Settled
                building 0,64,0 residence 1
                building 5,64,0 farm 1
                citizen 1 Fern 0,64,0 5,64,0 farmer
                """);
        String screen = settled.type("/cco gui");
        assertTrue(screen.contains("| Status\n| Housing is already optimized.\n| No beneficial moves were found.\n| [Close]\n+--"), screen);
        assertEquals("", settled.type("click Close"));

        // An empty colony file gives the player no colony, so only a chat message appears.
        GameSession lonely = GameSession.colony(directory, "");
        assertEquals("[chat] No colony found for this player.\n", lonely.type("/cco gui"));
    }
}
