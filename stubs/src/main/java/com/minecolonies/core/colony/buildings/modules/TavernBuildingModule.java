// Stand-in for MineColonies' TavernBuildingModule: a built tavern houses four citizens.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;

import java.util.function.Function;

public class TavernBuildingModule extends AbstractBuildingModule {
    public Function<Integer, Integer> getMaxInhabitants() {
        return ignored -> getBuilding().getBuildingLevel() > 0 ? 4 : 0;
    }
}
