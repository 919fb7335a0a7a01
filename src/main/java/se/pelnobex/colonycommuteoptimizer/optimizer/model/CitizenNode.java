/*
 * Holds one colony citizen for commute planning: the citizen data, display name, job label, the
 * position of its work building and the residence group it lives in now. Every field is set once
 * in the constructor.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer.model;

import com.minecolonies.api.colony.ICitizenData;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

public class CitizenNode {
    private final ICitizenData citizen;
    private final String name;
    private final String jobName;
    /**
     * Null when the citizen has no work building or its position could not be found;
     * hasWorkPosition tests exactly this null.
     */
    private final BlockPos workPosition;
    private final ResidenceGroup currentResidence;

    public CitizenNode(
            ICitizenData citizen,
            String name,
            String jobName,
            BlockPos workPosition,
            ResidenceGroup currentResidence
    ) {
        this.citizen = citizen;
        this.name = name;
        this.jobName = jobName;
        this.workPosition = workPosition;
        this.currentResidence = currentResidence;
    }

    public ICitizenData getCitizen() {
        return citizen;
    }

    public String getName() {
        return name;
    }

    public String getJobName() {
        return jobName;
    }

    public BlockPos getWorkPosition() {
        return workPosition;
    }

    public boolean hasWorkPosition() {
        return workPosition != null;
    }

    public ResidenceGroup getCurrentResidence() {
        return currentResidence;
    }
}
