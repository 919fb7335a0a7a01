package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a complete optimization result consisting of one or more
 * {@link OptimizationMove} instances.
 */
public class OptimizationPlan
{
    /**
     * The list and the two totals stay consistent only because addMove is the single way to change
     * them; getMoves hands out a read-only view.
     */
    private final List<OptimizationMove> moves = new ArrayList<>();
    private double totalSaving;
    private int peopleMoved;

    /**
     * Adds a move to the plan and updates the aggregated statistics.
     */
    public void addMove(final OptimizationMove move)
    {
        moves.add(move);
        totalSaving += move.getTotalSaving();
        peopleMoved += move.size();
    }

    /**
     * Returns all moves in the order they were added.
     */
    public List<OptimizationMove> getMoves()
    {
        // This is a live view, so moves added later still show through it. toResult copies it to
        // freeze the contents.
        return Collections.unmodifiableList(moves);
    }

    /**
     * Returns the number of move groups in the plan.
     */
    public int getMoveCount()
    {
        return moves.size();
    }

    /**
     * Returns the total number of citizens moved across all plan steps.
     */
    public int getPeopleMoved()
    {
        return peopleMoved;
    }

    /**
     * Returns the total estimated commute saving in blocks.
     */
    public double getTotalSaving()
    {
        return totalSaving;
    }

    /**
     * Returns a compact aggregate summary of the plan.
     */
    public OptimizationSummary getSummary()
    {
        return new OptimizationSummary(getMoveCount(), getPeopleMoved(), getTotalSaving());
    }

    /**
     * Converts the editable plan into an immutable result object.
     */
    public OptimizationResult toResult()
    {
        return new OptimizationResult(getSummary(), getMoves());
    }

    /**
     * Returns {@code true} if the plan does not contain any moves.
     */
    public boolean isEmpty()
    {
        return moves.isEmpty();
    }
}
