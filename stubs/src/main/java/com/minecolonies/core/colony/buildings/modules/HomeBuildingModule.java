// Stand-in for MineColonies' HomeBuildingModule: a residence houses one citizen per building level.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.util.function.Function;

public class HomeBuildingModule implements IBuildingModule {
    private IBuilding building;

    @Override
    public IBuilding getBuilding() {
        return building;
    }

    @Override
    public void setBuilding(IBuilding building) {
        this.building = building;
    }

    /** Given a lower bound, the number of citizens the home takes. */
    public Function<Integer, Integer> getMaxInhabitants() {
        return minimum -> Math.max(minimum, building.getBuildingLevel());
    }
}
