/*
 * Immutable per-citizen move row: citizen, old and new residence, distances, and saving.
 */
package se.pelnobex.colonycommuteoptimizer.client;

public record ClientMovePreview(
        String citizenName,
        String fromResidence,
        String toResidence,
        int currentDistance,
        int targetDistance,
        int saving
) {
}
