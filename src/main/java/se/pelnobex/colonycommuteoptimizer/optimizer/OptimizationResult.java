package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.util.Collections;
import java.util.List;

/**
 * Immutable representation of a completed optimization run.
 */
public class OptimizationResult
{
    private final OptimizationSummary summary;
    private final List<OptimizationMove> moves;

    /**
     * Creates an immutable optimization result.
     */
    public OptimizationResult(final OptimizationSummary summary, final List<OptimizationMove> moves)
    {
        this.summary = summary;
        // The list is copied so that later addMove calls on the plan cannot change this result.
        // List.copyOf throws on a null list or a null move.
        this.moves = List.copyOf(moves);
    }

    /**
     * Returns the aggregate summary for this result.
     */
    public OptimizationSummary getSummary()
    {
        return summary;
    }

    /**
     * Returns the concrete moves of this result.
     */
    public List<OptimizationMove> getMoves()
    {
        return Collections.unmodifiableList(moves);
    }

    /**
     * Returns true when this result contains at least one move.
     */
    public boolean hasMoves()
    {
        return !moves.isEmpty();
    }
}
