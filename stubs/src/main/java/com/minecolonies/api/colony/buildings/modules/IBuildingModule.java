// Stand-in for MineColonies' IBuildingModule: one module of a building.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;

public interface IBuildingModule {
    IBuilding getBuilding();

    void setBuilding(IBuilding building);
}
