// Stand-in for MineColonies' ICitizenData: one citizen, its job, home and workplace.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.IJob;

public interface ICitizenData {
    int getId();

    String getName();

    /** Null for a citizen without a job. */
    IJob<?> getJob();

    IBuilding getHomeBuilding();

    IBuilding getWorkBuilding();

    void setHomeBuilding(IBuilding building);
}
