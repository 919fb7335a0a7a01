/*
 * Pairs a citizen node with a target residence node. getCitizenData and getTargetResidence unwrap
 * the underlying citizen data and residence group, and the rest of the class only stores and
 * returns the two references.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public class MoveCandidate {

	private final CitizenNode citizen;
	private final ResidenceNode target;

	public MoveCandidate(CitizenNode citizen, ResidenceNode target) {
		this.citizen = citizen;
		this.target = target;
	}

	public CitizenNode citizen() {
		return citizen;
	}

	public ResidenceNode target() {
		return target;
	}

	public ICitizenData getCitizenData() {
		return citizen.getCitizen();
	}

	public ResidenceGroup getTargetResidence() {
		return target.getResidenceGroup();
	}
}
