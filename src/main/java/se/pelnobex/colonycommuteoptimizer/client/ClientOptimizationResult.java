/*
 * Immutable optimization summary: group and people counts, total saving, and move rows.
 */
package se.pelnobex.colonycommuteoptimizer.client;

import java.util.List;

public record ClientOptimizationResult(
        int moveGroups,
        int peopleMoved,
        int totalSaving,
        List<ClientMovePreview> moves
) {
}
