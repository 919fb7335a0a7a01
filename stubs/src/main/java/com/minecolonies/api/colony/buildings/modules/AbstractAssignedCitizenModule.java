// Stand-in for MineColonies' AbstractAssignedCitizenModule: keeps the assigned citizens in the
// field "assignedCitizen", which the mod reads by reflection.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.ICitizenData;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAssignedCitizenModule implements IBuildingModule, IAssignsCitizen {
    protected final List<ICitizenData> assignedCitizen = new ArrayList<>();

    @Override
    public boolean assignCitizen(ICitizenData citizen) {
        if (assignedCitizen.contains(citizen)) {
            return false;
        }
        assignedCitizen.add(citizen);
        return true;
    }

    @Override
    public List<ICitizenData> getAssignedCitizen() {
        return List.copyOf(assignedCitizen);
    }
}
