/*
 * Lists housing buildings found by name rather than by living module, wrapping each as a
 * ResidenceInfo with its original-case name and position. Buildings come from a reflective scan of
 * the colony's building manager. Only names containing "residence" or "tavern", in any case, are
 * kept.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;

public class ResidenceHelper
{
    public static List<ResidenceInfo> getResidences(IColony colony)
    {
        List<ResidenceInfo> result = new ArrayList<>();

        for (IBuilding building : getAllBuildings(colony))
        {
            // Lowercased only for matching; the name stored in ResidenceInfo is read again so its
            // original case is kept.
            String name = ColonyHelper.getBuildingName(building).toLowerCase();

            if (!isHousingBuilding(name))
            {
                continue;
            }

            result.add(new ResidenceInfo(
                    building,
                    ColonyHelper.getBuildingName(building),
                    ColonyHelper.getBuildingPosition(building)
            ));
        }

        return result;
    }

    private static boolean isHousingBuilding(String name)
    {
        // Substring tests, so "Residence" or "Tavern Lv.2" style names both match.
        return name.contains("residence")
                || name.contains("tavern");
    }

    /**
     * Reflectively reads buildings from the first building-related accessor of the
     * colony's building manager that yields any.
     */
    private static List<IBuilding> getAllBuildings(IColony colony)
    {
        List<IBuilding> buildings = new ArrayList<>();

        try
        {
            Object buildingManager = colony.getClass()
                    .getMethod("getBuildingManager")
                    .invoke(colony);

            // Every public zero-argument method whose lowercased name contains "building" is
            // tried; Class.getMethods has no defined order, so which accessor wins first is not
            // fixed.
            for (Method method : buildingManager.getClass().getMethods())
            {
                if (method.getParameterCount() != 0)
                {
                    continue;
                }

                String methodName = method.getName().toLowerCase();

                if (!methodName.contains("building"))
                {
                    continue;
                }

                // Map results contribute their values and Collection results their elements, and
                // only entries that are IBuilding are kept.
                Object value = method.invoke(buildingManager);

                if (value instanceof Map<?, ?> map)
                {
                    for (Object object : map.values())
                    {
                        if (object instanceof IBuilding building)
                        {
                            buildings.add(building);
                        }
                    }
                }

                if (value instanceof Collection<?> collection)
                {
                    for (Object object : collection)
                    {
                        if (object instanceof IBuilding building)
                        {
                            buildings.add(building);
                        }
                    }
                }

                // Stops at the first accessor that produced any building; one that produced none
                // leaves the shared list empty and the next method is tried.
                if (!buildings.isEmpty())
                {
                    return buildings;
                }
            }
        }
        catch (Throwable t)
        {
            // Any failure, such as a missing getBuildingManager or a throwing accessor, returns
            // whatever was gathered so far, possibly an empty list.
            return buildings;
        }

        return buildings;
    }
}
