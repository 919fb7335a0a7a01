// Stand-in for MineColonies' IBuildingManager: the colony's buildings by position.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.Map;

import net.minecraft.core.BlockPos;

public interface IBuildingManager {
    Map<BlockPos, IBuilding> getBuildings();
}
