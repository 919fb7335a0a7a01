// Stand-in for MineColonies' TavernBuildingModule: a built tavern houses four citizens.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.util.function.Function;

public class TavernBuildingModule implements IBuildingModule {
    /** Given the building level, the number of citizens the tavern takes. */
    public Function<Integer, Integer> getMaxInhabitants() {
        return level -> level > 0 ? 4 : 0;
    }
}
