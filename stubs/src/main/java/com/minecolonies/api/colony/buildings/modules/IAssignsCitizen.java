// Stand-in for MineColonies' IAssignsCitizen: a module that citizens are assigned to.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.ICitizenData;

import java.util.List;

public interface IAssignsCitizen extends IBuildingModule {
    boolean assignCitizen(ICitizenData citizen);

    List<ICitizenData> getAssignedCitizen();
}
