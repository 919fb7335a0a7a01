package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.buildings.modules.HomeBuildingModule;
import com.minecolonies.core.colony.buildings.modules.TavernBuildingModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;

/**
 * Wraps an eligible residential building together with the currently resolved
 * set of movable resident citizens belonging to that building.
 */
public class ResidenceGroup
{
    private final int number;
    private final IBuilding building;
    private final BlockPos position;
    /**
     * Holds movable residents only. Protected residents are reflected solely in actualOccupied.
     */
    private final List<ICitizenData> residents = new ArrayList<>();

    /**
     * Creates a residence group from a discovered living building.
     *
     * @param number the one-based colony-relative group number.
     * @param building the underlying MineColonies building.
     * @param position the resolved building position.
     */
    public ResidenceGroup(final int number, final IBuilding building, final BlockPos position)
    {
        this.number = number;
        this.building = building;
        this.position = position;
    }

    /**
     * Returns the generated group number.
     */
    public int getNumber()
    {
        return number;
    }

    /**
     * Returns the wrapped MineColonies building.
     */
    public IBuilding getBuilding()
    {
        return building;
    }

    /**
     * Returns the resolved building position.
     */
    public BlockPos getPosition()
    {
        return position;
    }

    /**
     * Returns the movable citizens currently assigned to this residence.
     */
    public List<ICitizenData> getResidents()
    {
        // Returns the live list, so callers that change it change this group.
        return residents;
    }

    /**
     * Adds a movable resident to the group.
     */
    public void addResident(final ICitizenData citizen)
    {
        residents.add(citizen);
    }

    /**
     * Returns the user-facing residence label.
     */
    public String getLabel()
    {
        return ColonyHelper.getBuildingName(building) + " Lv." + getBuildingLevel();
    }

    /**
     * Returns the residence position formatted for logs and grouped listings.
     */
    public String getPositionText()
    {
        if (position == null)
        {
            return "Unknown";
        }

        return "(" + position.getX()
                + ", " + position.getY()
                + ", " + position.getZ() + ")";
    }

    /**
     * Returns the current MineColonies building level.
     */
    public int getBuildingLevel()
    {
        // The first accessor that returns a number wins, and -1 means none answered. The last name
        // is a maximum level, so the value may be a cap rather than the current level.
        return tryIntMethods(
                "getBuildingLevel",
                "getLevel",
                "getBuildingMaxLevel");
    }

    /**
     * Returns the maximum citizen capacity reported by the underlying residence.
     */
    public int getCapacity()
    {
        // Only a positive module capacity is used. A 0 (level 0 or below) or -1 (no module) falls
        // through to the reflective accessors, which give -1 when none answers.
        final int fromKnownModules = getCapacityFromKnownModules();
        if (fromKnownModules > 0)
        {
            return fromKnownModules;
        }

        return tryIntMethods(
                "getMaxInhabitants",
                "getMaxResidents",
                "getMaxCitizen",
                "getMaxCitizens",
                "getMaxHousing",
                "getCapacity");
    }

    /**
     * Returns the actual occupied count for capacity evaluation.
     * This includes protected residents that were excluded from movable resident discovery.
     *
     * @return the actual occupied count, or movable resident count when unknown.
     */
    public int getOccupied()
    {
        // A value of -1 means setActualOccupied has not run yet; until then the movable resident
        // count stands in.
        if (actualOccupied >= 0)
        {
            return actualOccupied;
        }

        return residents.size();
    }

    /**
     * Returns the number of free beds.
     */
    public int getFreeSlots()
    {
        final int capacity = getCapacity();
        // -1 signals unknown capacity. An over-full home yields a negative count, for example
        // capacity 4 with 5 occupants gives -1.
        if (capacity <= 0)
        {
            return -1;
        }

        return capacity - getOccupied();
    }

    /**
     * Calculates the average commute distance from the residence to all resolved
     * workplaces of its movable residents.
     */
    public double getAverageCommute()
    {
        double total = 0.0;
        int count = 0;

        for (final ICitizenData citizen : residents)
        {
            final IBuilding work = ColonyHelper.getWorkBuilding(citizen);
            if (work == null)
            {
                continue;
            }

            final BlockPos workPos = ColonyHelper.getBuildingPosition(work);
            if (workPos == null)
            {
                continue;
            }

            total += ColonyHelper.distance(position, workPos);
            count++;
        }

        // Residents without a resolvable workplace are left out of both sum and count. With none
        // resolvable the result is 0.0 rather than NaN.
        if (count == 0)
        {
            return 0.0;
        }

        return total / count;
    }

    /**
     * Sets the actual occupied count used for capacity evaluation.
     *
     * @param actualOccupied the number of residents physically assigned to this residence.
     */
    public void setActualOccupied(final int actualOccupied)
    {
        // Negative input is clamped to 0. Any call also marks the count as set, so getOccupied
        // stops falling back.
        this.actualOccupied = Math.max(0, actualOccupied);
    }

    /**
     * Returns the longest commute from this residence to one of its resolved workplaces.
     */
    public int getLongestCommute()
    {
        int longest = 0;

        for (final ICitizenData citizen : residents)
        {
            final IBuilding work = ColonyHelper.getWorkBuilding(citizen);
            if (work == null)
            {
                continue;
            }

            final BlockPos workPos = ColonyHelper.getBuildingPosition(work);
            if (workPos == null)
            {
                continue;
            }

            // Each distance is rounded before comparing, so 12.5 becomes 13. The result is 0 when
            // no workplace resolves.
            final int distance = (int) Math.round(ColonyHelper.distance(position, workPos));
            if (distance > longest)
            {
                longest = distance;
            }
        }

        return longest;
    }

    /**
     * -1 means not yet set; see getOccupied.
     */
    private int actualOccupied = -1;

    /**
     * Reads residence capacity from known home and tavern module types.
     * Returns {@code -1} when no relevant module is available.
     */
    private int getCapacityFromKnownModules()
    {
        if (building == null)
        {
            return -1;
        }

        try
        {
            // getModules is looked up reflectively. Any failure, or a result that is not Iterable,
            // yields -1.
            final Method getModulesMethod = building.getClass().getMethod("getModules");
            final Object modulesValue = getModulesMethod.invoke(building);

            if (!(modulesValue instanceof Iterable<?> modules))
            {
                return -1;
            }

            for (final Object module : modules)
            {
                // A level of 0 or below makes a tavern or home report a capacity of 0.
                int level = getBuildingLevel();

                // The first tavern or home module found decides the result; later modules are
                // never examined.
                if (module instanceof TavernBuildingModule tavernModule)
                {
                    if (level <= 0)
                    {
                        return 0;
                    }

                    return tavernModule.getMaxInhabitants().apply(level);
                }

                if (module instanceof HomeBuildingModule homeModule)
                {
                    if (level <= 0)
                    {
                        return 0;
                    }

                    return homeModule.getMaxInhabitants().apply(level);
                }
            }
        }
        catch (final Throwable ignored)
        {
            return -1;
        }

        return -1;
    }

    /**
     * Tries multiple integer-returning accessor methods in order and returns their
     * first valid result.
     */
    private int tryIntMethods(final String... methodNames)
    {
        if (building == null)
        {
            return -1;
        }

        for (final String methodName : methodNames)
        {
            try
            {
                // getMethod finds public methods only, including inherited ones. A missing or
                // throwing accessor moves on to the next name.
                final Method method = building.getClass().getMethod(methodName);
                final Object value = method.invoke(building);

                if (value instanceof Integer integerValue)
                {
                    return integerValue;
                }

                // Other numeric types are truncated to int. A non-numeric result is ignored and
                // the next name is tried.
                if (value instanceof Number numberValue)
                {
                    return numberValue.intValue();
                }
            }
            catch (final Throwable ignored)
            {
                // Try next accessor.
            }
        }

        return -1;
    }
}
