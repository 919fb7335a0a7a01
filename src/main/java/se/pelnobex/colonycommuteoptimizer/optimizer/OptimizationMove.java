/*
 * Collects the suggestions that belong together as one accepted chain and totals their savings.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.pelnobex.colonycommuteoptimizer.config.OptimizerSettings;

public class OptimizationMove {

    private final List<SwapSuggestion> suggestions = new ArrayList<>();

    public void addSuggestion(SwapSuggestion suggestion) {
        suggestions.add(suggestion);
    }

    public List<SwapSuggestion> getSuggestions() {
        // Read-only view, so changes go through addSuggestion.
        return Collections.unmodifiableList(suggestions);
    }

    public double getTotalSaving() {
        return suggestions.stream()
            .mapToDouble(SwapSuggestion::getSavings)
            .sum();
    }

    /**
     * Checks the summed saving, not any single suggestion, against MIN_GROUP_SAVING.
     */
    public boolean isWorthDoing() {
        return getTotalSaving() >= OptimizerSettings.MIN_GROUP_SAVING;
    }

    public int size() {
        return suggestions.size();
    }
}
