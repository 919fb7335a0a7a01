// Stand-in for MineColonies' CitizenData: a citizen with a job, a home and a workplace.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.colony.jobs.registry.JobEntry;

public class CitizenData implements ICitizenData {
    private final int id;
    private final String name;
    private final IJob<?> job;
    private final IBuilding workBuilding;
    private IBuilding homeBuilding;

    /** job is null for a citizen without one. */
    public CitizenData(int id, String name, String job, IBuilding homeBuilding, IBuilding workBuilding) {
        this.id = id;
        this.name = name;
        this.job = job == null ? null : (IJob<Object>) () -> new JobEntry(job);
        this.homeBuilding = homeBuilding;
        this.workBuilding = workBuilding;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IJob<?> getJob() {
        return job;
    }

    @Override
    public IBuilding getHomeBuilding() {
        return homeBuilding;
    }

    @Override
    public IBuilding getWorkBuilding() {
        return workBuilding;
    }

    @Override
    public void setHomeBuilding(IBuilding building) {
        // Only the field changes here, while MineColonies' CitizenData also marks the citizen
        // dirty when its home is set.
        homeBuilding = building;
    }
}
