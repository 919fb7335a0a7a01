/*
 * Describes, in a form that cannot change, one citizen moving from a current residence group to a
 * target one. It carries the commute distance before and after, so the saving can be read off
 * without measuring again.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

public class CitizenMove {

	private final ICitizenData citizen;
	private final ResidenceGroup currentResidence;
	private final ResidenceGroup targetResidence;

	private final double currentDistance;
	private final double targetDistance;

	public CitizenMove(
		ICitizenData citizen,
		ResidenceGroup currentResidence,
		ResidenceGroup targetResidence,
		double currentDistance,
		double targetDistance
	) {
		this.citizen = citizen;
		this.currentResidence = currentResidence;
		this.targetResidence = targetResidence;
		this.currentDistance = currentDistance;
		this.targetDistance = targetDistance;
	}

	public ICitizenData getCitizen() {
		return citizen;
	}

	public ResidenceGroup getCurrentResidence() {
		return currentResidence;
	}

	public ResidenceGroup getTargetResidence() {
		return targetResidence;
	}

	public double getCurrentDistance() {
		return currentDistance;
	}

	public double getTargetDistance() {
		return targetDistance;
	}

	/**
	 * Positive when the target is closer: moving from a 120-block to an 80-block commute gives 40,
	 * and a farther target gives a negative value.
	 */
	public double getSavings() {
		return currentDistance - targetDistance;
	}
}
