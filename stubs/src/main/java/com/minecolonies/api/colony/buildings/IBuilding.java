// Stand-in for MineColonies' IBuilding: a building's position, type, level and modules.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.util.List;

import net.minecraft.core.BlockPos;

public interface IBuilding {
    BlockPos getPosition();

    /** The translation key "com.minecolonies.building.<type>". */
    String getBuildingDisplayName();

    int getBuildingLevel();

    /** The building's modules, in order. */
    List<IBuildingModule> getModules();

    boolean hasModule(Class<? extends IBuildingModule> type);

    /** The first module of that type, or null. */
    <T extends IBuildingModule> T getFirstModuleOccurance(Class<T> type);

    void markDirty();
}
