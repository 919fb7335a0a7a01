package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.core.colony.buildings.Building;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import se.pelnobex.colonycommuteoptimizer.config.OptimizerSettings;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

/** The solver's rules, through the plan builder the commands use. */
class CommuteChainSolverTest {

    /**
     * One worker at x = 0, living at the current distance, with a free home at the target
     * distance: whether each tier of the primary rule accepts the move.
     */
    @ParameterizedTest(name = "{0} -> {1}: {2}")
    @CsvSource({
            "40, 30, true",     // ideal tier, saving 10
            "39, 30, false",    // ideal tier, saving 9
            "60, 45, true",     // normal tier, saving 15
            "59, 45, false",    // normal tier, saving 14
            "160, 100, true",   // remote tier, saving 60 = 37 %
            "100, 61, false",   // remote tier needs a current commute above 100
            "150, 99, false",   // remote tier, saving 51 = 34 %
            "240, 120, true",   // extreme tier, saving 120 = 50 %
            "180, 120, false",  // extreme tier, saving 60
            "200, 115, false",  // extreme tier, saving 85 = 42 %
            "170, 101, false",  // extreme tier needs a current commute of 180
            "400, 121, false"   // beyond the absolute limit
    })
    void primaryMoveTiers(int current, int target, boolean accepted) {
        Colonies colonies = new Colonies();
        Building work = colonies.building(0, "mine", 1);
        Building home = colonies.building(current, "residence", 1);
        colonies.building(target, "residence", 1);
        colonies.citizen("Worker", home, work, "miner");

        assertEquals(accepted ? 1 : 0, colonies.plan().getPeopleMoved());
    }

    @Test
    void swapsTwoCitizensBetweenTwoFullHomes() {
        Colonies colonies = new Colonies();
        Building west = colonies.building(0, "residence", 1);
        Building east = colonies.building(200, "residence", 1);
        colonies.citizen("Westworker", east, colonies.building(10, "farm", 1), "farmer");
        colonies.citizen("Eastworker", west, colonies.building(190, "mine", 1), "miner");

        OptimizationPlan plan = colonies.plan();

        assertEquals(1, plan.getMoveCount());
        List<SwapSuggestion> chain = plan.getMoves().get(0).getSuggestions();
        assertEquals(List.of("Westworker", "Eastworker"), chain.stream().map(s -> s.getCitizen().getName()).toList());
        assertEquals(360, Math.round(plan.getTotalSaving()));
    }

    @Test
    void blockerMayNotBeMovedTooFarAndSmallGroupsAreDropped() {
        Colonies colonies = new Colonies();
        Building near = colonies.building(0, "residence", 1);
        Building middle = colonies.building(75, "residence", 1);
        colonies.citizen("Farworker", colonies.building(200, "residence", 1), colonies.building(-5, "farm", 1), "farmer");
        // Moving the blocker to the free middle home would give it 65 blocks, past both blocker limits.
        colonies.citizen("Blocker", near, colonies.building(10, "bakery", 1), "baker");

        OptimizationPlan plan = colonies.plan();

        assertEquals(1, plan.getPeopleMoved());
        assertEquals(middle, plan.getMoves().get(0).getSuggestions().get(0).getSuggestedResidence().getBuilding());

        Colonies small = new Colonies();
        Building home = small.building(50, "residence", 1);
        small.building(38, "residence", 1);
        small.citizen("Worker", home, small.building(20, "mine", 1), "miner");
        OptimizerSettings.MIN_GROUP_SAVING = 13;
        try {
            assertEquals(0, small.plan().getPeopleMoved());
        } finally {
            OptimizerSettings.MIN_GROUP_SAVING = 10;
        }
    }
}
