/*
 * Builds a small colony for tests, with every building at y 64 and z 0 at a chosen x, so each
 * commute is just the difference between two x values. Citizens get sequential ids starting at 1
 * and are added to their home's living module and to the colony. plan() passes the current colony
 * through ResidenceDatabase.build and then OptimizationPlanBuilder.build.
 */
package se.pelnobex.colonycommuteoptimizer;

import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.buildings.Building;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

/** Small colonies on the x axis, built from the stand-in MineColonies classes. */
final class Colonies {
    final Colony colony = new Colony(1, "Test", "Dev");
    /**
     * Ids count up from 1, one per citizen() call. A citizen built by hand must pick an id outside
     * this range.
     */
    private int nextId = 1;

    Building building(int x, String type, int level) {
        Building building = new Building(new BlockPos(x, 64, 0), type, level);
        colony.addBuilding(building);
        return building;
    }

    CitizenData citizen(String name, Building home, Building work, String job) {
        CitizenData citizen = new CitizenData(nextId++, name, job, home, work);
        // A null home leaves the citizen homeless. It is still added to the colony, but no living
        // module lists it.
        if (home != null) {
            home.getFirstModuleOccurance(LivingBuildingModule.class).assignCitizen(citizen);
        }
        colony.addCitizen(citizen);
        return citizen;
    }

    List<ResidenceGroup> residences() {
        return ResidenceDatabase.build(colony);
    }

    /**
     * Rebuilds the residences on every call, so a plan reflects the colony as it is at that
     * moment.
     */
    OptimizationPlan plan() {
        return OptimizationPlanBuilder.build(residences());
    }

    /**
     * Reads the home's living module rather than each citizen's home field, so it shows who the
     * building itself lists.
     */
    static List<String> residentNames(Building home) {
        return home.getFirstModuleOccurance(LivingBuildingModule.class).getAssignedCitizen().stream()
                .map(citizen -> citizen.getName()).toList();
    }
}
