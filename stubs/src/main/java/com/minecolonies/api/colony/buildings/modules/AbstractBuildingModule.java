// Stand-in for MineColonies' AbstractBuildingModule: a module that knows its building.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;

public abstract class AbstractBuildingModule implements IBuildingModule {
    private IBuilding building;

    @Override
    public IBuilding getBuilding() {
        return building;
    }

    @Override
    public void setBuilding(IBuilding building) {
        this.building = building;
    }
}
