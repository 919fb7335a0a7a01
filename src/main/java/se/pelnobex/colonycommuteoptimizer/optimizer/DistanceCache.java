/*
 * Remembers CommuteChainSolver.distance for each pair of citizen node and residence node during
 * one solve run. Keys are compared by object identity rather than equals.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.util.IdentityHashMap;
import java.util.Map;

import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public class DistanceCache {

    private final Map<CitizenNode, Map<ResidenceNode, Double>> cache = new IdentityHashMap<>();

    public double distance(CitizenNode citizen, ResidenceNode residence) {
        Map<ResidenceNode, Double> byResidence = cache.computeIfAbsent(citizen, ignored -> new IdentityHashMap<>());
        // The -1.0 marker for a pair that cannot be measured is cached like any other value.
        return byResidence.computeIfAbsent(residence, ignored -> CommuteChainSolver.distance(citizen, residence));
    }
}
