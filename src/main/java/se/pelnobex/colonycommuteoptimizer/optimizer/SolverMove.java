/*
 * One citizen's relocation from a current to a target residence.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

public record SolverMove(
        ICitizenData citizen,
        ResidenceGroup currentResidence,
        ResidenceGroup targetResidence
) {
}
