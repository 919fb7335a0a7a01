/*
 * Drives a game session set up in a temporary directory. Each test types `/cco` commands as a
 * player would and checks the chat text that comes back. The tests cover the messages printed
 * while loading, config values that change the plan, the listing commands, the preview and solver
 * debug, applying the plan, and error replies. With default settings the example colony's plan is
 * 3 move groups, 5 people and 822 blocks saved.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server side's jobs, run from the stand-in game as a player types them. */
class ServerCommandsTest {
    /**
     * JUnit gives each test method a new directory, and every session a test starts is given it,
     * so nothing written in one test reaches another.
     */
    @TempDir
    Path directory;

    @Test
    void loadingConstructsBothEntryClassesAndRunsTheirSetup() throws Exception {
        // The loading messages go to standard error, so that stream is swapped for a buffer and
        // put back in the finally block, even when starting the session throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read below.
        System.setErr(new PrintStream(log, true));
        try {
            GameSession.example(directory);
        } finally {
            System.setErr(err);
        }
        String text = log.toString();
        assertTrue(text.contains("[CCO] Colony Commute Optimizer constructor loaded."), text);
        assertTrue(text.contains("[CCO] Colony Commute Optimizer common setup loaded."), text);
        assertTrue(text.contains("HELLO FROM CLIENT SETUP"), text);
        // The player's name in the session is Dev.
        assertTrue(text.contains("MINECRAFT NAME >> Dev"), text);
        assertTrue(text.contains("[CCO] Registered /cco command"), text);
    }

    @Test
    void configFileThresholdChangesThePlanAndMissingFileKeepsDefaults() throws Exception {
        // The output of both inputs is checked together. With no config text the defaults hold,
        // and minGroupSaving = 10 lets all 3 groups through.
        String defaults = GameSession.example(directory).type("/cco preview", "config");
        assertTrue(defaults.contains("Move groups: 3"), defaults);
        assertTrue(defaults.contains("| minGroupSaving = 10"), defaults);

        // The config has a comment line, a raised threshold and a value that does not parse. A
        // threshold of 200 drops the group holding Peggy, so 3 groups become 2. The bad
        // maxChainDepth falls back to 5 instead of stopping the start.
        GameSession strict = GameSession.start(Path.of(GameSession.EXAMPLE_COLONY), directory,
                "# only big groups\nminGroupSaving = 200\nmaxChainDepth = nonsense\n");
        String preview = strict.type("/cco preview", "config");
        assertTrue(preview.contains("Move groups: 2"), preview);
        assertFalse(preview.contains("Peggy"), preview);
        assertTrue(preview.contains("| minGroupSaving = 200"), preview);
        assertTrue(preview.contains("| maxChainDepth = 5"), preview);
    }

    @Test
    void listingCommandsDescribeTheColony() throws Exception {
        GameSession session = GameSession.example(directory);
        assertTrue(session.type("/cco").contains("[chat] Colony Commute Optimizer v0.1 loaded successfully."));
        assertTrue(session.type("/cco debug").contains("[chat] MineColonies API available: true"));
        assertEquals("[chat] Colony found: Pinewood Hollow\n[chat] Colony ID: 1\n", session.type("/cco colony"));

        String citizens = session.type("/cco citizens");
        // 14 citizens are found but only the first ten are named, from Alice to Judy, and the
        // remaining 4 are counted in the last line.
        assertTrue(citizens.startsWith("[chat] Citizens found: 14\n[chat] - Alice\n"), citizens);
        assertTrue(citizens.endsWith("[chat] - Judy\n[chat] ...and 4 more.\n"), citizens);

        String commute = session.type("/cco commute");
        // 150 fits the straight-line distance between (10, 64, 10) and (160, 64, 20), which is
        // sqrt(150² + 10²) ≈ 150.3, shown in whole blocks.
        assertTrue(commute.contains("[chat] Alice\n[chat] Job: Lumberjack\n[chat] Home: Residence (10, 64, 10)\n"
                + "[chat] Work: Lumberjack (160, 64, 20)\n[chat] Distance: 150 blocks\n"), commute);
        // A citizen without a job has no workplace, so the distance cannot be worked out and reads
        // Unknown.
        assertTrue(commute.contains("[chat] Judy\n[chat] Job: No job\n[chat] Home: Residence (-120, 64, 40)\n"
                + "[chat] Work: None\n[chat] Distance: Unknown\n"), commute);

        String analyze = session.type("/cco analyze");
        // Only 11 of the 14 citizens count as workers. The average is 1225 / 11 = 111.4, shown as
        // 111.
        assertTrue(analyze.contains("Workers analyzed: 11\n[chat] Total commute: 1225 blocks\n[chat] Average commute: 111 blocks"), analyze);
        assertTrue(analyze.contains("[chat] 1. Peggy - 265 blocks\n"), analyze);
        assertTrue(analyze.contains("[chat] 5. Alice - 150 blocks\n"), analyze);
        // The ranking stops at five, from Peggy at 265 down to Alice at 150.
        assertFalse(analyze.contains("6. "), analyze);

        String residences = session.type("/cco residences");
        assertTrue(residences.contains("Residence groups found: 4"), residences);
        // Free slots is capacity minus occupied: 3 − 3 = 0 here, and 4 − 3 = 1 for the Tavern
        // below.
        assertTrue(residences.contains("[chat] Residence Lv.3\n[chat] Position: (10, 64, 10)\n[chat] Level: 3\n"
                + "[chat] Capacity: 3\n[chat] Occupied: 3\n[chat] Free slots: 0\n"), residences);
        assertTrue(residences.contains("[chat] Tavern Lv.1\n[chat] Position: (60, 64, -60)\n[chat] Level: 1\n[chat] Capacity: 4\n"
                + "[chat] Occupied: 3\n[chat] Free slots: 1\n"), residences);
        // Mallory must not appear in any residence group.
        assertFalse(residences.contains("Mallory"), residences);

        String inspect = session.type("/cco inspect");
        assertTrue(inspect.contains("[chat] Building: Residence Lv.3\n"), inspect);
        // Each module class is listed with its methods and return types, indented under it.
        assertTrue(inspect.contains("LivingBuildingModule\n[chat]    - getAssignedCitizen() : List"), inspect);

        String graph = session.type("/cco graph");
        // The graph counts the same 11 citizens as analyze and the 4 residence groups.
        assertTrue(graph.contains("[chat] Citizens: 11\n[chat] Residences: 4\n"), graph);
        // 2/2 is occupants over capacity, followed by each occupant with their job.
        assertTrue(graph.contains("[chat] Residence Lv.2  2/2\n[chat]   - Bob (Miner)\n[chat]   - Erin (Fisherman)\n"), graph);
    }

    @Test
    void previewAndSolverDebugShowThePlan() throws Exception {
        GameSession session = GameSession.example(directory);
        String preview = session.type("/cco preview");
        // These totals are the default plan: 3 groups, 5 people moved, 822 blocks saved.
        assertTrue(preview.startsWith("[chat] ========== CCO Preview ==========\n[chat] Move groups: 3\n"
                + "[chat] People moved: 5\n[chat] Total saving: 822 blocks\n"), preview);
        // Bob's saving is 141 − 10 = 131 blocks.
        assertTrue(preview.contains("[chat] Bob\n[chat] From: Residence Lv.2\n[chat] To: Residence Lv.3\n"
                + "[chat] 141 -> 10 blocks\n[chat] Saving: 131 blocks\n"), preview);

        // This path is relative to the process's working directory, not the temporary one. The
        // file is deleted first so the read below proves this run wrote it.
        Path debugFile = Path.of("run", "cco", "latest-solver-debug.txt");
        Files.deleteIfExists(debugFile);
        String debug = session.type("/cco solverdebug");
        // Heidi was already placed by a chain that was accepted earlier, so she is not considered
        // a second time.
        assertTrue(debug.contains("[chat] Considering Heidi\n[chat]   -> skipped (already moved in accepted chain)"), debug);
        // The accepted chain is logged before the result heading.
        assertTrue(debug.indexOf("Accepted best chain") < debug.indexOf("CCO Solver Debug Result"), debug);
        assertTrue(Files.readString(debugFile).contains("Considering Peggy"));
    }

    @Test
    void applyMovesCitizensIntoTheirNewHomesWithinCapacity() throws Exception {
        GameSession session = GameSession.example(directory);
        String apply = session.type("/cco apply");
        assertTrue(apply.contains("[chat] Applying optimization with 3 move groups and 5 citizens...\n"
                + "[chat] Move Complete. 5 total moves made, saved 822 blocks.\n"), apply);

        String residences = session.type("/cco residences");
        // After apply a residence at (150, 64, 0) is listed, and Alice is housed there.
        assertTrue(residences.contains("Position: (150, 64, 0)"), residences);
        assertTrue(section(residences, "(150, 64, 0)").contains("- Alice"), residences);
        assertTrue(section(residences, "(10, 64, 10)").contains("- Bob"), residences);
        assertTrue(section(residences, "(60, 64, -60)").contains("- Peggy"), residences);
        // Every Free slots value must be zero or more. The pattern also catches a negative value,
        // so overfilling a home fails the test.
        Matcher free = Pattern.compile("Free slots: (-?\\d+)").matcher(residences);
        while (free.find()) {
            assertTrue(Integer.parseInt(free.group(1)) >= 0, residences);
        }

        // Once the plan has been applied, a second run finds nothing worth moving.
        assertEquals("[chat] No beneficial moves found.\n", session.type("/cco apply"));
    }

    @Test
    void mistakesAreReportedAndTheGameGoesOn() throws Exception {
        // A colony description that holds only a comment leaves the player without a colony, so
        // preview answers with a single failure line.
        GameSession lonely = GameSession.colony(directory, "# no colony here\n");
        assertEquals("[chat] [failure] No colony found for this player.\n", lonely.type("/cco preview"));

        GameSession session = GameSession.example(directory);
        // An unknown subcommand gets the two-line argument error, with the marker after the typed
        // text.
        assertEquals("[chat] [failure] Incorrect argument for command\n[chat] [failure] cco bogus<--[HERE]\n",
                session.type("/cco bogus"));
        // The same session still answers commands after the error.
        assertTrue(session.type("/cco colony").contains("Colony found: Pinewood Hollow"));
    }

    /** The residences listing from the block of that position up to the next block. */
    private static String section(String residences, String position) {
        // The position must be in the listing. If it is missing, start is −1 and substring throws.
        int start = residences.indexOf("Position: " + position);
        // The block ends at the next dashed separator, or at the end of the text when there is
        // none.
        int end = residences.indexOf("----------------", start);
        return residences.substring(start, end < 0 ? residences.length() : end);
    }
}
