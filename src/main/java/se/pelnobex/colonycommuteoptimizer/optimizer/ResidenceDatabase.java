package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.HiringMode;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;

/**
 * Collects eligible residential buildings and their currently assigned movable
 * resident citizens. Protected citizens are excluded but still reflected in the
 * residence baseline occupancy.
 */
public class ResidenceDatabase
{
    private ResidenceDatabase()
    {
        // Utility class
    }

    /**
     * Builds the residence database for the supplied colony.
     *
     * @param colony the active colony.
     * @return residence groups discovered from eligible living modules.
     */
    public static List<ResidenceGroup> build(final IColony colony)
    {
        // The map is keyed by position, so building entries sharing a position collapse into one
        // group. Insertion order follows the manager's iteration, which fixes the group numbers.
        final Map<BlockPos, ResidenceGroup> groupsByPosition = new LinkedHashMap<>();
        // Numbers start at 1 and only advance for accepted buildings, so they have no gaps.
        int nextNumber = 1;

        for (final IBuilding building : colony.getServerBuildingManager().getBuildings().values())
        {
            if (building == null)
            {
                continue;
            }

            // Guard and combat buildings are dropped by name before the living-module check.
            if (shouldSkipBuilding(building))
            {
                continue;
            }

            if (!isHousingBuilding(building))
            {
                continue;
            }

            final BlockPos position = ColonyHelper.getBuildingPosition(building);
            // A building without a position is skipped. When a position repeats, the first
            // building seen keeps it.
            if (position == null || groupsByPosition.containsKey(position))
            {
                continue;
            }

            final ResidenceGroup group = new ResidenceGroup(nextNumber, building, position);
            groupsByPosition.put(position, group);
            nextNumber++;
        }

        for (final ResidenceGroup group : groupsByPosition.values())
        {
            final List<ICitizenData> actualResidents = ColonyHelper.getActualResidents(group.getBuilding());
            // Occupancy is set from every actual resident before filtering, so protected citizens
            // still take beds in capacity checks.
            group.setActualOccupied(actualResidents.size());

            SolverDebug.log("DISCOVERED HOUSING: " + group.getLabel()
                    + " " + group.getPositionText()
                    + " | capacity=" + group.getCapacity()
                    + " | actual occupancy=" + group.getOccupied());

            for (final ICitizenData citizen : actualResidents)
            {
                // Guard-type citizens count toward occupancy but never become movable residents.
                if (shouldSkipCitizen(citizen))
                {
                    continue;
                }

                group.addResident(citizen);
            }

            final int movableCount = group.getResidents().size();
            final int actualCount = group.getOccupied();
            // A mismatch is only logged. It is expected whenever protected roles live here.
            if (movableCount != actualCount)
            {
                SolverDebug.log("Residence contains protected/non-movable residents: "
                        + group.getLabel()
                        + " " + group.getPositionText()
                        + " | movable=" + movableCount
                        + " | actual occupancy=" + actualCount);
            }
        }

        return new ArrayList<>(groupsByPosition.values());
    }

    /**
     * Checks whether a building exposes an eligible living module.
     *
     * @param building the building to inspect.
     * @return true when the building should be treated as residential housing.
     */
    private static boolean isHousingBuilding(final IBuilding building)
    {
        if (building == null || !building.hasModule(LivingBuildingModule.class))
        {
            return false;
        }

        // A LOCKED hiring mode excludes the building, and any failure while reading the module
        // also counts as not housing.
        try
        {
            final LivingBuildingModule livingModule =
                    building.getFirstModuleOccurance(LivingBuildingModule.class);

            return livingModule != null
                    && livingModule.getHiringMode() != HiringMode.LOCKED;
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * Determines whether a resident role should be excluded from solver logic.
     */
    private static boolean shouldSkipCitizen(final ICitizenData citizen)
    {
        // This is a substring match on the lowercased job name, so any job whose name contains,
        // for example, "guard" is excluded.
        final String job = ColonyHelper.getCitizenJobName(citizen).toLowerCase();

        return job.contains("knight")
                || job.contains("archer")
                || job.contains("guard")
                || job.contains("huscarl")
                || job.contains("marksman");
    }

    /**
     * Determines whether a building should be excluded from residential grouping.
     */
    private static boolean shouldSkipBuilding(final IBuilding building)
    {
        final String name = ColonyHelper.getBuildingName(building).toLowerCase();

        return name.contains("guardtower")
                || name.contains("guard tower")
                || name.contains("barracks")
                || name.contains("combat");
    }
}
