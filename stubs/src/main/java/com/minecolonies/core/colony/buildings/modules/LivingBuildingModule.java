// Stand-in for MineColonies' LivingBuildingModule: the citizens who live in a building, and its
// hiring mode.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.HiringMode;
import com.minecolonies.api.colony.buildings.modules.AbstractAssignedCitizenModule;

public class LivingBuildingModule extends AbstractAssignedCitizenModule {
    private HiringMode hiringMode = HiringMode.DEFAULT;

    public HiringMode getHiringMode() {
        return hiringMode;
    }

    public void setHiringMode(HiringMode hiringMode) {
        this.hiringMode = hiringMode;
    }
}
