/*
 * Package-private counters and totals for one solver run, written directly by code in this
 * package.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

public class SolverStats
{
    int citizensEvaluated;
    int citizensSkipped;
    int candidateChains;
    int acceptedChains;
    int peopleMoved;
    int longestChain;
    int totalAcceptedChainLength;
    double totalSaving;
    double bestChainSaving;
    double totalScore;
    double bestChainScore;
}
