package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.util.List;

/**
 * Builds complete {@link OptimizationPlan} objects for the current colony snapshot.
 */
public class OptimizationPlanBuilder
{
    private OptimizationPlanBuilder()
    {
        // Utility class
    }

    /**
     * Generates a full optimization plan using grouped move discovery and filtering
     * it down to only economically useful moves.
     *
     * @param residences all discovered residence groups.
     * @return the optimization plan.
     */
    public static OptimizationPlan build(final List<ResidenceGroup> residences)
    {
        final List<OptimizationMove> moves = AssignmentOptimizer.generate(residences);
        final OptimizationPlan plan = new OptimizationPlan();

        for (final OptimizationMove move : moves)
        {
            // Rejected moves are never added, so they count toward neither peopleMoved nor
            // totalSaving. If every move is rejected, the plan is empty.
            if (!move.isWorthDoing())
            {
                continue;
            }

            plan.addMove(move);
        }

        return plan;
    }
}
