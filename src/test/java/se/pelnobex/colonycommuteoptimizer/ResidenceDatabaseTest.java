/*
 * Builds one colony with a level-3 residence, a locked residence, and a building whose display
 * name is a barracks tower, and checks that ResidenceDatabase.build keeps only the first. The
 * archer in training is left out of the movable residents but still counts toward occupancy, so
 * the home reports 3 occupied and no free slots.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.api.colony.buildings.HiringMode;
import com.minecolonies.core.colony.buildings.Building;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

/** Which homes and citizens the optimizer may use. */
class ResidenceDatabaseTest {
    @Test
    void skipsGuardBuildingsAndLockedHomesAndKeepsGuardsInPlace() {
        Colonies colonies = new Colonies();
        Building home = colonies.building(0, "residence", 3);
        Building locked = colonies.building(50, "residence", 2);
        locked.getFirstModuleOccurance(LivingBuildingModule.class).setHiringMode(HiringMode.LOCKED);
        // Only the display name is overridden, and the type stays "residence", so the exclusion
        // depends on the barracks name alone.
        Building barracks = new Building(new BlockPos(100, 64, 0), "residence", 2) {
            @Override
            public String getBuildingDisplayName() {
                return "com.minecolonies.building.barracks_tower";
            }
        };
        colonies.colony.addBuilding(barracks);
        Building work = colonies.building(20, "mine", 1);
        colonies.citizen("Miner", home, work, "miner");
        colonies.citizen("Archer", home, work, "archer_in_training");
        // Having no work or job does not exclude a citizen, so Idle remains a movable resident.
        colonies.citizen("Idle", home, null, null);

        List<ResidenceGroup> groups = colonies.residences();

        assertEquals(1, groups.size());
        ResidenceGroup group = groups.get(0);
        assertEquals(home, group.getBuilding());
        assertEquals(List.of("Miner", "Idle"), group.getResidents().stream().map(c -> c.getName()).toList());
        assertEquals(3, group.getOccupied());
        assertEquals(0, group.getFreeSlots());
    }
}
