/*
 * Turns the solver's accepted chains into groups of suggestions for the player. generate builds a
 * CommuteGraph from the residence groups and runs CommuteChainSolver once. It then turns each
 * accepted chain into an OptimizationMove holding one SwapSuggestion per citizen, with both
 * commute distances measured again from the citizen's work building. Groups are returned with the
 * largest total saving first.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraph;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraphBuilder;

public class AssignmentOptimizer {

	private AssignmentOptimizer() {
	}

	public static List<OptimizationMove> generate(List<ResidenceGroup> residences) {
		CommuteGraph graph = CommuteGraphBuilder.build(residences);
		SolverResult solverResult = CommuteChainSolver.solve(graph);

		List<OptimizationMove> optimizationMoves = new ArrayList<>();

		// Each chain becomes one group so its moves stay together, since within a chain the later
		// moves rely on the slots freed by the earlier ones.
		for (List<SolverMove> acceptedChain : solverResult.getAcceptedChains()) {
			OptimizationMove optimizationMove = new OptimizationMove();

			for (SolverMove solverMove : acceptedChain) {
				IBuilding work = ColonyHelper.getWorkBuilding(solverMove.citizen());
				if (work == null) {
					continue;
				}

				BlockPos workPosition = ColonyHelper.getBuildingPosition(work);

				ResidenceGroup currentResidence = solverMove.currentResidence();
				ResidenceGroup targetResidence = solverMove.targetResidence();

				// A move whose distances cannot be measured is left out of the group rather than
				// dropping the whole chain.
				if (workPosition == null
					|| currentResidence == null
					|| targetResidence == null
					|| currentResidence.getPosition() == null
					|| targetResidence.getPosition() == null) {
					continue;
				}

				double currentDistance = ColonyHelper.distance(currentResidence.getPosition(), workPosition);
				double targetDistance = ColonyHelper.distance(targetResidence.getPosition(), workPosition);

				optimizationMove.addSuggestion(new SwapSuggestion(
					solverMove.citizen(),
					currentResidence,
					targetResidence,
					currentDistance,
					targetDistance
				));
			}

			// A chain whose moves were all skipped yields no group.
			if (optimizationMove.size() > 0) {
				optimizationMoves.add(optimizationMove);
			}
		}

		// reversed() puts the group with the biggest saving first.
		optimizationMoves.sort(Comparator.comparingDouble(OptimizationMove::getTotalSaving).reversed());

		return optimizationMoves;
	}
}
