/*
 * Tests how ColonyHelper.applyOptimizationPlan refuses a stale or overfilling plan and rolls back
 * a failing one, and how cleanTranslationKey turns keys into readable names. Each test gets fresh
 * level-1 residences, west at x 0 and east at x 200, which hold one resident each, as the "2/1
 * residents" message shows. After a failed apply, the reason is read from the static
 * lastApplyError, and homes are checked on both sides to show nothing changed.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.buildings.Building;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

/** How applyOptimizationPlan refuses a plan that no longer fits, and undoes one that fails. */
class ColonyHelperTest {
    private final Colonies colonies = new Colonies();
    private final Building west = colonies.building(0, "residence", 1);
    private final Building east = colonies.building(200, "residence", 1);

    /**
     * Flattens the moves' suggestions in plan order, keeping each chain's order, into the list
     * form that applyOptimizationPlan takes.
     */
    private static List<SwapSuggestion> suggestions(Colonies colonies) {
        List<SwapSuggestion> all = new ArrayList<>();
        for (OptimizationMove move : colonies.plan().getMoves()) {
            all.addAll(move.getSuggestions());
        }
        return all;
    }

    @Test
    void refusesAPlanWhoseCitizenHasMovedSince() {
        // Worker lives at x 200 and works at x 10, while west stands empty, so the plan moves
        // Worker west.
        CitizenData worker = colonies.citizen("Worker", east, colonies.building(10, "farm", 1), "farmer");
        List<SwapSuggestion> plan = suggestions(colonies);
        // The worker is rehoused only after planning, so the plan's recorded home (east) no longer
        // matches. The check must catch this before anything changes.
        Building elsewhere = colonies.building(100, "residence", 2);
        worker.setHomeBuilding(elsewhere);

        assertFalse(ColonyHelper.applyOptimizationPlan(plan));
        assertTrue(ColonyHelper.lastApplyError.startsWith("Worker no longer lives in the expected home. Expected "
                + "Residence (200, 64, 0), actual Residence (100, 64, 0)"), ColonyHelper.lastApplyError);
        // East's resident list still names Worker, showing the refused plan moved no one out of
        // it.
        assertEquals(List.of("Worker"), Colonies.residentNames(east));
    }

    @Test
    void refusesAPlanThatWouldOverfillAHome() {
        colonies.citizen("Sleeper", west, colonies.building(5, "mine", 1), "miner");
        CitizenData worker = colonies.citizen("Worker", east, colonies.building(10, "farm", 1), "farmer");
        List<ResidenceGroup> groups = colonies.residences();
        // The hand-made suggestion moves Worker from east into west, which Sleeper already fills,
        // so applying it would leave west with 2 residents against a capacity of 1.
        SwapSuggestion intoFullHome = new SwapSuggestion(worker, groups.get(1), groups.get(0), 190, 10);

        assertFalse(ColonyHelper.applyOptimizationPlan(List.of(intoFullHome)));
        assertEquals("Plan would overfill Residence (0, 64, 0): 2/1 residents.", ColonyHelper.lastApplyError);
        assertEquals(List.of("Sleeper"), Colonies.residentNames(west));
        assertEquals(east, worker.getHomeBuilding());
    }

    @Test
    void rollsBackEveryMoveWhenOneFailsHalfway() {
        CitizenData westworker = colonies.citizen("Westworker", east, colonies.building(10, "farm", 1), "farmer");
        // Built by hand so setHomeBuilding can be overridden. It throws only when Stubborn is sent
        // east, which makes the swap fail partway. Id 99 keeps it clear of the ids the fixture
        // hands out.
        CitizenData stubborn = new CitizenData(99, "Stubborn", "miner", west, colonies.building(190, "mine", 1)) {
            @Override
            public void setHomeBuilding(IBuilding building) {
                if (building == east) {
                    throw new IllegalStateException("won't move");
                }
                super.setHomeBuilding(building);
            }
        };
        // Does by hand the two registrations that Colonies.citizen performs.
        west.getFirstModuleOccurance(LivingBuildingModule.class).assignCitizen(stubborn);
        colonies.colony.addCitizen(stubborn);
        List<SwapSuggestion> plan = suggestions(colonies);
        // The two suggestions are the swap. One of them moves Stubborn east, so at least one step
        // can fail after another has run.
        assertEquals(2, plan.size());

        assertFalse(ColonyHelper.applyOptimizationPlan(plan));

        // The error is built as "Apply exception: ", then the exception's simple class name, then
        // " - ", then its message.
        assertEquals("Apply exception: IllegalStateException - won't move", ColonyHelper.lastApplyError);
        // Both buildings' lists and both citizens' home fields are back to their state before the
        // apply. Checking both sides shows the rollback covers the module and the citizen alike.
        assertEquals(List.of("Stubborn"), Colonies.residentNames(west));
        assertEquals(List.of("Westworker"), Colonies.residentNames(east));
        assertEquals(west, stubborn.getHomeBuilding());
        assertEquals(east, westworker.getHomeBuilding());
    }

    @Test
    void cleansTranslationKeys() {
        // The readable name comes from the last dotted segment, split on underscores and hyphens,
        // with each word capitalized. In "stone__-smeltery" the run of separators counts as one,
        // which gives "Stone Smeltery". Blank or null input gives "Unknown".
        assertEquals("Town Hall", ColonyHelper.cleanTranslationKey("com.minecolonies.building.town_hall"));
        assertEquals("Deliveryman", ColonyHelper.cleanTranslationKey("com.minecolonies.job.deliveryman"));
        assertEquals("Stone Smeltery", ColonyHelper.cleanTranslationKey("stone__-smeltery"));
        assertEquals("Unknown", ColonyHelper.cleanTranslationKey(" "));
        assertEquals("Unknown", ColonyHelper.cleanTranslationKey(null));
    }
}
