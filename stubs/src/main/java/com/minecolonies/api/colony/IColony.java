// Stand-in for MineColonies' IColony: a colony's name, id, citizens and buildings.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IBuildingManager;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;

public interface IColony {
    String getName();

    int getID();

    ICitizenManager getCitizenManager();

    IBuildingManager getServerBuildingManager();
}
