/*
 * Flattens an OptimizationPlan into a ClientOptimizationResult. It makes one ClientMovePreview for
 * each suggestion in each move, in plan order, and rounds every distance and saving to an int.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import java.util.ArrayList;
import java.util.List;

import se.pelnobex.colonycommuteoptimizer.client.ClientMovePreview;
import se.pelnobex.colonycommuteoptimizer.client.ClientOptimizationResult;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

public final class ClientResultFactory {

    private ClientResultFactory() {
    }

    public static ClientOptimizationResult create(OptimizationPlan plan) {
        List<ClientMovePreview> previews = new ArrayList<>();

        for (OptimizationMove move : plan.getMoves()) {
            for (SwapSuggestion suggestion : move.getSuggestions()) {
                // Math.round on a double returns a long, which is then cast to int. Halves round
                // upward, so 12.5 becomes 13 and -2.5 becomes -2.
                previews.add(new ClientMovePreview(
                        suggestion.getCitizen().getName(),
                        suggestion.getCurrentResidence().getLabel(),
                        suggestion.getSuggestedResidence().getLabel(),
                        (int) Math.round(suggestion.getCurrentDistance()),
                        (int) Math.round(suggestion.getSuggestedDistance()),
                        (int) Math.round(suggestion.getSavings())
                ));
            }
        }

        // The total saving is rounded on its own, not summed from the rounded previews. For
        // example, two savings of 1.4 each preview as 1 and 1, but a 2.8 total shows as 3.
        return new ClientOptimizationResult(
                plan.getMoveCount(),
                plan.getPeopleMoved(),
                (int) Math.round(plan.getTotalSaving()),
                previews
        );
    }
}
