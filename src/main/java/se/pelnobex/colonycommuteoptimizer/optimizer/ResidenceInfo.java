/*
 * Holds a housing building together with the name and position ResidenceHelper read for it at
 * discovery time. All three fields are final and are returned as stored, with no further lookup.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.buildings.IBuilding;

import net.minecraft.core.BlockPos;

public class ResidenceInfo
{
    private final IBuilding building;
    private final String name;
    private final BlockPos position;

    public ResidenceInfo(IBuilding building, String name, BlockPos position)
    {
        this.building = building;
        this.name = name;
        this.position = position;
    }

    public IBuilding getBuilding()
    {
        return building;
    }

    public String getName()
    {
        return name;
    }

    public BlockPos getPosition()
    {
        return position;
    }
}
