package se.pelnobex.colonycommuteoptimizer.optimizer;

/**
 * Aggregate statistics for a full optimization plan.
 */
public class OptimizationSummary
{
    private final int moveGroups;
    private final int peopleMoved;
    private final double totalSaving;

    /**
     * Creates an aggregate summary for an optimization run.
     */
    public OptimizationSummary(final int moveGroups, final int peopleMoved, final double totalSaving)
    {
        this.moveGroups = moveGroups;
        this.peopleMoved = peopleMoved;
        this.totalSaving = totalSaving;
    }

    /**
     * Returns how many individual move groups were part of the run.
     */
    public int getMoveGroups()
    {
        return moveGroups;
    }

    /**
     * Returns the number of citizens moved across all executed moves.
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
     * Formats the user-facing completion message.
     */
    public String toChatMessage()
    {
        // The saving is rounded to the nearest whole block, so 12.5 shows as 13 and 12.4 as 12.
        // The move group count is not included.
        return "Move complete. " + peopleMoved + " citizens moved, saving " + Math.round(totalSaving) + " blocks.";
    }
}
