/*
 * Builds the list of current commutes for a colony. For each citizen it looks up the home and work
 * buildings through ColonyHelper, measures the distance between their positions and records a
 * CitizenCommute. Citizens with guard-type jobs, and those whose distance comes back negative, are
 * left out.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;

public class CommuteAnalyzer {

	public static List<CitizenCommute> analyze(IColony colony) {
		List<CitizenCommute> result = new ArrayList<>();

		for (ICitizenData citizen : ColonyHelper.getCitizens(colony)) {
			if (shouldSkipCitizen(citizen)) {
				continue;
			}

			IBuilding home = ColonyHelper.getHomeBuilding(citizen);
			IBuilding work = ColonyHelper.getWorkBuilding(citizen);

			BlockPos homePos = ColonyHelper.getBuildingPosition(home);
			BlockPos workPos = ColonyHelper.getBuildingPosition(work);

			double distance = ColonyHelper.distance(homePos, workPos);

			// A negative distance marks a commute that could not be measured, so the citizen is
			// not reported.
			if (distance < 0) {
				continue;
			}

			result.add(new CitizenCommute(citizen, home, work, homePos, workPos, distance));
		}

		return result;
	}

	private static boolean shouldSkipCitizen(ICitizenData citizen) {
		String job = ColonyHelper.getCitizenJobName(citizen).toLowerCase();

		// Matches substrings of the lower-cased job name, so "Knight" or any name containing
		// "guard" is skipped.
		return job.contains("knight")
			|| job.contains("archer")
			|| job.contains("guard")
			|| job.contains("huscarl")
			|| job.contains("marksman");
	}
}
