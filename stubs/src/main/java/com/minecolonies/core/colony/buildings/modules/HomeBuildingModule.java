// Stand-in for MineColonies' HomeBuildingModule: a residence houses one citizen per building level.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.util.function.Function;

public class HomeBuildingModule implements IBuildingModule {
    /** Given the building level, the number of citizens the home takes. */
    public Function<Integer, Integer> getMaxInhabitants() {
        return level -> level;
    }
}
