/*
 * Searches greedily for residence changes that shorten citizens' walks to work. solve visits
 * citizens longest commute first and, for each, lists closer residences that pass the tiered
 * acceptance rules. For each such residence, findChain tries to move the citizen there, moving
 * occupants of a full residence (blockers) elsewhere under looser rules, with at most
 * MAX_CHAIN_DEPTH moves per chain. Chains are scored by total saving, discounted for each extra
 * move, and the best chain reaching MIN_GROUP_SAVING is applied to the simulated state. Citizens
 * in an accepted chain are locked against later moves, and one DistanceCache is shared across the
 * run.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.pelnobex.colonycommuteoptimizer.config.OptimizerSettings;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraph;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public final class CommuteChainSolver {

	private CommuteChainSolver() {
	}

	public static SolverResult solve(CommuteGraph graph) {
		// A missing or empty graph yields no assignments and no chains.
		if (graph == null || graph.isEmpty()) {
			return new SolverResult(Map.of(), List.of());
		}

		SimulationState state = new SimulationState(graph);
		DistanceCache distanceCache = new DistanceCache();
		Set<ICitizenData> lockedCitizens = new HashSet<>();
		List<List<SolverMove>> acceptedChains = new ArrayList<>();

		List<CitizenNode> citizens = new ArrayList<>(graph.getCitizens());
		// The sort lambda needs an effectively final variable, but state is reassigned after each
		// accepted chain, so the starting state is captured under a separate name.
		SimulationState initialSortState = state;
		// Sorts by negated distance so the longest commutes come first. A citizen with no
		// measurable commute has distance -1, which sorts as +1, so it lands after every citizen
		// whose commute is longer than 1 block.
		citizens.sort(Comparator.comparingDouble(citizen -> -distanceToCurrentAssignment(citizen, initialSortState)));

		for (CitizenNode citizen : citizens) {
			SolverDebug.log("");
			SolverDebug.log("Considering " + citizen.getName());

			if (lockedCitizens.contains(citizen.getCitizen())) {
				SolverDebug.log("  -> skipped (already moved in accepted chain)");
				continue;
			}

			if (!citizen.hasWorkPosition()) {
				SolverDebug.log("  -> skipped (no job)");
				continue;
			}

			// Measured against the current simulated state, which already includes every chain
			// accepted earlier in this loop.
			double currentDistance = distanceToCurrentAssignment(citizen, state);

			if (currentDistance < 0.0) {
				SolverDebug.log("  -> skipped (no valid current assignment)");
				continue;
			}

			SolverDebug.log("  Current commute: " + Math.round(currentDistance) + " blocks");

			List<ResidenceNode> targets = getBetterTargets(citizen, graph, state, distanceCache);

			if (targets.isEmpty()) {
				SolverDebug.log("  -> no acceptable better residence found");
				continue;
			}

			// bestScore starts at negative infinity, so the first chain that reaches the saving
			// threshold is taken. Later targets replace it only with a strictly higher score, so
			// ties keep the earlier target in getBetterTargets' order.
			SearchResult bestResult = null;
			double bestSaving = 0.0;
			double bestScore = Double.NEGATIVE_INFINITY;

			for (ResidenceNode target : targets) {
				SolverDebug.log("  Testing target: " + target.getLabel() + " (" + Math.round(distanceCache.distance(citizen, target)) + " blocks)");

				// Each target search starts with only the primary citizen marked visited, so no
				// blocker in the chain can be that citizen.
				Set<ICitizenData> visited = new HashSet<>();
				visited.add(citizen.getCitizen());

				SearchResult result = findChain(
					citizen,
					target,
					graph,
					state,
					visited,
					lockedCitizens,
					true,
					OptimizerSettings.MAX_CHAIN_DEPTH,
					distanceCache
				);

				if (result == null || result.moves().isEmpty()) {
					SolverDebug.log("    -> no valid chain");
					continue;
				}

				double saving = calculateSaving(result.moves(), distanceCache);
				double score = calculateScore(saving, result.moves().size());

				SolverDebug.log("    Chain length: " + result.moves().size());
				SolverDebug.log("    Total saving: " + Math.round(saving) + " blocks");
				SolverDebug.log("    Chain score: " + Math.round(score));

				// The threshold is checked on the raw saving, before the chain-length discount
				// that only ranks chains.
				if (saving < OptimizerSettings.MIN_GROUP_SAVING) {
					continue;
				}

				if (score > bestScore) {
					bestResult = result;
					bestSaving = saving;
					bestScore = score;
				}
			}

			if (bestResult == null) {
				SolverDebug.log("  -> no accepted chain");
				continue;
			}

			// Later citizens are judged against the state with this chain applied.
			state = bestResult.state();

			List<SolverMove> acceptedChain = new ArrayList<>();

			SolverDebug.log("  Accepted best chain:");

			// Moves come with the deepest blocker first and the primary citizen last, and each
			// moved citizen is locked so no later chain moves them again.
			for (PlannedMove move : bestResult.moves()) {
				ICitizenData movedCitizen = move.citizen().getCitizen();
				lockedCitizens.add(movedCitizen);

				ResidenceGroup targetResidence = move.target().getResidenceGroup();

				acceptedChain.add(new SolverMove(
					movedCitizen,
					move.from(),
					targetResidence
				));

				SolverDebug.log("    - " + move.citizen().getName() + " -> " + move.target().getLabel());
			}

			// Stored as an unmodifiable copy.
			acceptedChains.add(List.copyOf(acceptedChain));

			SolverDebug.log("  Total saving: " + Math.round(bestSaving) + " blocks");
			SolverDebug.log("  Total score: " + Math.round(bestScore));
		}

		return new SolverResult(state.copyAssignments(), acceptedChains);
	}

	/**
	 * Tries to move citizen to target within depth moves, returning the moves and the resulting
	 * state, or null. If the target has room the move is made directly. Otherwise each unlocked,
	 * unvisited occupant with a job is moved elsewhere by a recursive call, and the first
	 * arrangement that frees a slot wins. The primary call gets depth D, each blocker level one
	 * less, and depth 0 fails, so a chain holds at most D moves.
	 */
	private static SearchResult findChain(
		CitizenNode citizen,
		ResidenceNode target,
		CommuteGraph graph,
		SimulationState initialState,
		Set<ICitizenData> visited,
		Set<ICitizenData> lockedCitizens,
		boolean primaryMove,
		int depth,
		DistanceCache distanceCache
	) {
		if (depth <= 0 || lockedCitizens.contains(citizen.getCitizen())) {
			return null;
		}

		ResidenceGroup currentResidence = initialState.getAssignment(citizen.getCitizen());
		ResidenceGroup targetResidence = target.getResidenceGroup();

		double targetDistance = distanceCache.distance(citizen, target);

		// Moving into the residence the citizen already holds is not a move.
		if (currentResidence == null
			|| targetResidence == null
			|| currentResidence == targetResidence
			|| targetDistance < 0.0) {
			return null;
		}

		double currentDistance = distance(citizen, currentResidence);

		if (currentDistance < 0.0) {
			return null;
		}

		// The primary citizen must gain under the tiered rules, while a displaced blocker only has
		// to stay within the blocker limits.
		boolean acceptable = primaryMove
			? isAcceptablePrimaryMove(currentDistance, targetDistance)
			: isAcceptableBlockerMove(currentDistance, targetDistance);

		if (!acceptable) {
			return null;
		}

		// Changes are made on the copy, not on initialState, so a failed branch leaves the
		// caller's state for the next alternative.
		SimulationState stateAfterLeaving = initialState.copy();

		// Leaving first frees the citizen's old slot, so a blocker further down may move into it,
		// which turns a two-citizen chain into a swap.
		if (!stateAfterLeaving.unassign(citizen.getCitizen())) {
			return null;
		}

		if (stateAfterLeaving.hasFreeSlot(targetResidence)) {
			if (!stateAfterLeaving.assign(citizen.getCitizen(), targetResidence)) {
				return null;
			}

			return new SearchResult(
				List.of(new PlannedMove(citizen, currentResidence, target)),
				stateAfterLeaving
			);
		}

		List<CitizenNode> blockers = getAssignedCitizens(targetResidence, graph, stateAfterLeaving, lockedCitizens);
		// Occupants with the shortest current commute are tried first.
		blockers.sort(Comparator.comparingDouble(blocker -> distanceToCurrentAssignment(blocker, stateAfterLeaving)));

		for (CitizenNode blocker : blockers) {
			// Skipping citizens already in this chain prevents cycles such as A displacing B who
			// then displaces A.
			if (visited.contains(blocker.getCitizen())) {
				continue;
			}

			if (!blocker.hasWorkPosition()) {
				continue;
			}

			Set<ICitizenData> nextVisited = new HashSet<>(visited);
			nextVisited.add(blocker.getCitizen());

			List<ResidenceNode> alternatives = getRelocationAlternatives(
				blocker,
				targetResidence,
				graph,
				stateAfterLeaving,
				distanceCache
			);

			for (ResidenceNode alternative : alternatives) {
				SearchResult blockerResult = findChain(
					blocker,
					alternative,
					graph,
					stateAfterLeaving,
					nextVisited,
					lockedCitizens,
					false,
					depth - 1,
					distanceCache
				);

				if (blockerResult == null) {
					continue;
				}

				// The blocker moving out does not by itself guarantee the primary citizen fits, so
				// the slot is checked again on a fresh copy before assigning.
				SimulationState completedState = blockerResult.state().copy();

				if (!completedState.hasFreeSlot(targetResidence)) {
					continue;
				}

				if (!completedState.assign(citizen.getCitizen(), targetResidence)) {
					continue;
				}

				List<PlannedMove> moves = new ArrayList<>(blockerResult.moves());
				moves.add(new PlannedMove(citizen, currentResidence, target));

				// Returns on the first success, so later blockers and alternatives are not
				// searched for a better chain.
				return new SearchResult(moves, completedState);
			}
		}

		return null;
	}

	/**
	 * A node without a residence group counts as full.
	 */
	private static boolean hasFreeSlot(ResidenceNode residence, SimulationState state) {
		ResidenceGroup group = residence.getResidenceGroup();
		return group != null && state.hasFreeSlot(group);
	}

	/**
	 * Lists every other residence that passes isAcceptablePrimaryMove for this citizen, free ones
	 * first and then nearest first. The sort key !hasFreeSlot is false for a free residence, and
	 * false sorts before true.
	 */
	private static List<ResidenceNode> getBetterTargets(
		CitizenNode citizen,
		CommuteGraph graph,
		SimulationState state,
		DistanceCache distanceCache
	) {
		List<ResidenceNode> result = new ArrayList<>();

		ResidenceGroup currentResidence = state.getAssignment(citizen.getCitizen());
		double currentDistance = distanceToCurrentAssignment(citizen, state);

		if (currentResidence == null || currentDistance < 0.0) {
			return result;
		}

		for (ResidenceNode residence : graph.getResidences()) {
			ResidenceGroup candidate = residence.getResidenceGroup();

			if (candidate == null || candidate == currentResidence) {
				continue;
			}

			double targetDistance = distanceCache.distance(citizen, residence);

			if (isAcceptablePrimaryMove(currentDistance, targetDistance)) {
				result.add(residence);
			}
		}

		result.sort(
			Comparator
				.comparing((ResidenceNode residence) -> !hasFreeSlot(residence, state))
				.thenComparingDouble(residence -> distanceCache.distance(citizen, residence))
		);

		return result;
	}

	/**
	 * Works like getBetterTargets but for a displaced occupant. It excludes the residence being
	 * freed and the occupant's own, applies the blocker rules and orders the results nearest
	 * first.
	 */
	private static List<ResidenceNode> getRelocationAlternatives(
		CitizenNode citizen,
		ResidenceGroup blockedResidence,
		CommuteGraph graph,
		SimulationState state,
		DistanceCache distanceCache
	) {
		List<ResidenceNode> result = new ArrayList<>();

		ResidenceGroup currentResidence = state.getAssignment(citizen.getCitizen());
		double currentDistance = distanceToCurrentAssignment(citizen, state);

		if (currentResidence == null || currentDistance < 0.0) {
			return result;
		}

		for (ResidenceNode residence : graph.getResidences()) {
			ResidenceGroup candidate = residence.getResidenceGroup();

			if (candidate == null || candidate == blockedResidence || candidate == currentResidence) {
				continue;
			}

			double targetDistance = distanceCache.distance(citizen, residence);

			if (isAcceptableBlockerMove(currentDistance, targetDistance)) {
				result.add(residence);
			}
		}

		result.sort(Comparator.comparingDouble(residence -> distanceCache.distance(citizen, residence)));

		return result;
	}

	/**
	 * Compares by reference, so only citizens assigned to this exact ResidenceGroup object are
	 * returned, and locked citizens are never offered as blockers.
	 */
	private static List<CitizenNode> getAssignedCitizens(
		ResidenceGroup residence,
		CommuteGraph graph,
		SimulationState state,
		Set<ICitizenData> lockedCitizens
	) {
		List<CitizenNode> result = new ArrayList<>();

		for (CitizenNode citizen : graph.getCitizens()) {
			if (lockedCitizens.contains(citizen.getCitizen())) {
				continue;
			}

			ResidenceGroup assignedResidence = state.getAssignment(citizen.getCitizen());

			if (assignedResidence == residence) {
				result.add(citizen);
			}
		}

		return result;
	}

	/**
	 * Picks a tier by how long the new commute would be. A closer target must save at least that
	 * tier's fixed amount. The two farthest tiers also require a minimum share of the current
	 * commute and a long current commute. Example: going from 200 to 150 blocks saves 50, a
	 * savingPercent of 0.25.
	 */
	private static boolean isAcceptablePrimaryMove(double currentDistance, double targetDistance) {
		// A zero current commute cannot be improved, and rejecting it also avoids dividing by zero
		// in savingPercent.
		if (currentDistance <= 0.0 || targetDistance < 0.0) {
			return false;
		}

		if (targetDistance >= currentDistance) {
			return false;
		}

		double saving = currentDistance - targetDistance;
		double savingPercent = saving / currentDistance;

		if (targetDistance <= OptimizerSettings.IDEAL_COMMUTE) {
			return saving >= OptimizerSettings.MIN_IDEAL_SAVING;
		}

		if (targetDistance <= OptimizerSettings.NORMAL_MAX_COMMUTE) {
			return saving >= OptimizerSettings.MIN_NORMAL_SAVING;
		}

		if (targetDistance <= OptimizerSettings.REMOTE_MAX_COMMUTE) {
			return currentDistance > OptimizerSettings.REMOTE_MAX_COMMUTE
				&& saving >= OptimizerSettings.MIN_REMOTE_SAVING
				&& savingPercent >= OptimizerSettings.MIN_REMOTE_SAVING_PERCENT;
		}

		if (targetDistance <= OptimizerSettings.ABSOLUTE_MAX_COMMUTE) {
			return currentDistance >= 180.0
				&& saving >= OptimizerSettings.MIN_EXTREME_SAVING
				&& savingPercent >= OptimizerSettings.MIN_EXTREME_SAVING_PERCENT;
		}

		// A target beyond ABSOLUTE_MAX_COMMUTE is never accepted.
		return false;
	}

	/**
	 * A blocker may keep a zero commute or get a longer one: going from 40 to 55 blocks passes if
	 * 55 is within MAX_BLOCKER_COMMUTE and the extra 15 is within MAX_BLOCKER_EXTRA_COMMUTE.
	 */
	private static boolean isAcceptableBlockerMove(double currentDistance, double targetDistance) {
		if (currentDistance < 0.0 || targetDistance < 0.0) {
			return false;
		}

		if (targetDistance > OptimizerSettings.MAX_BLOCKER_COMMUTE) {
			return false;
		}

		if (targetDistance <= currentDistance) {
			return true;
		}

		return targetDistance <= currentDistance + OptimizerSettings.MAX_BLOCKER_EXTRA_COMMUTE;
	}

	/**
	 * Sums every move's change, so a blocker who now walks farther lowers the chain's total.
	 */
	private static double calculateSaving(List<PlannedMove> chain, DistanceCache distanceCache) {
		double total = 0.0;

		for (PlannedMove move : chain) {
			double current = distance(move.citizen(), move.from());
			double target = distanceCache.distance(move.citizen(), move.target());

			total += current - target;
		}

		return total;
	}

	/**
	 * Each move beyond the first multiplies the saving once more by CHAIN_STEP_SCORE_MULTIPLIER. A
	 * saving of 100 over three moves scores 100 times the multiplier squared, and a single move
	 * scores its saving unchanged.
	 */
	private static double calculateScore(double saving, int chainLength) {
		int extraMoves = Math.max(0, chainLength - 1);
		return saving * Math.pow(OptimizerSettings.CHAIN_STEP_SCORE_MULTIPLIER, extraMoves);
	}

	private static double distanceToCurrentAssignment(CitizenNode citizen, SimulationState state) {
		return distance(citizen, state.getAssignment(citizen.getCitizen()));
	}

	/**
	 * Straight-line distance in blocks from the work position to the residence position, with -1.0
	 * marking a missing citizen, residence, position or job.
	 */
	private static double distance(CitizenNode citizen, ResidenceGroup residence) {
		if (citizen == null || residence == null || residence.getPosition() == null || !citizen.hasWorkPosition()) {
			return -1.0;
		}

		return Math.sqrt(citizen.getWorkPosition().distSqr(residence.getPosition()));
	}

	/**
	 * The same measure taken for a graph node; it is public because DistanceCache computes through
	 * it.
	 */
	public static double distance(CitizenNode citizen, ResidenceNode residence) {
		if (citizen == null || residence == null || residence.getPosition() == null || !citizen.hasWorkPosition()) {
			return -1.0;
		}

		return Math.sqrt(citizen.getWorkPosition().distSqr(residence.getPosition()));
	}

	/**
	 * from is the residence the citizen held in the state the search started from, before this
	 * move.
	 */
	private record PlannedMove(
		CitizenNode citizen,
		ResidenceGroup from,
		ResidenceNode target
	) {
	}

	/**
	 * moves runs with the deepest blocker first and the primary citizen last, and state is the
	 * simulation after all of them.
	 */
	private record SearchResult(
		List<PlannedMove> moves,
		SimulationState state
	) {
	}
}
