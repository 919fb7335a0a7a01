/*
 * Holds a fixed snapshot of one citizen's commute as CommuteAnalyzer produces it: the citizen, the
 * home and work buildings, their positions and the distance between them. Every field is set once
 * in the constructor and only read afterwards.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;

import net.minecraft.core.BlockPos;

public class CitizenCommute {

	private final ICitizenData citizen;
	private final IBuilding home;
	private final IBuilding work;
	private final BlockPos homePos;
	private final BlockPos workPos;
	/**
	 * The distance ColonyHelper.distance returned for homePos and workPos; CommuteAnalyzer never
	 * stores a negative one.
	 */
	private final double distance;

	public CitizenCommute(
		ICitizenData citizen,
		IBuilding home,
		IBuilding work,
		BlockPos homePos,
		BlockPos workPos,
		double distance
	) {
		this.citizen = citizen;
		this.home = home;
		this.work = work;
		this.homePos = homePos;
		this.workPos = workPos;
		this.distance = distance;
	}

	public ICitizenData getCitizen() {
		return citizen;
	}

	public IBuilding getHome() {
		return home;
	}

	public IBuilding getWork() {
		return work;
	}

	public BlockPos getHomePos() {
		return homePos;
	}

	public BlockPos getWorkPos() {
		return workPos;
	}

	public double getDistance() {
		return distance;
	}
}
