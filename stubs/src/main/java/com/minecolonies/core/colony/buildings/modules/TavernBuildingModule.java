// Stand-in for MineColonies' TavernBuildingModule: a built tavern houses four citizens.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.util.function.Function;

public class TavernBuildingModule implements IBuildingModule {
    private IBuilding building;

    @Override
    public IBuilding getBuilding() {
        return building;
    }

    @Override
    public void setBuilding(IBuilding building) {
        this.building = building;
    }

    public Function<Integer, Integer> getMaxInhabitants() {
        return ignored -> building.getBuildingLevel() > 0 ? 4 : 0;
    }
}
