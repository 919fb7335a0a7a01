/*
 * Keeps the client's most recent optimization result in one static field. Each call to set
 * replaces it with a new record stamped with the current wall-clock time, get returns it or null,
 * and clear empties it again.
 */
package se.pelnobex.colonycommuteoptimizer.client;

public final class LatestOptimizationStore {
    private static LatestOptimization latest;

    private LatestOptimizationStore() {
    }

    public static void set(int moveGroups, int peopleMoved, int totalSaving, String detailsText) {
        // A null detailsText is stored as an empty string, so readers of the record never get null
        // there.
        latest = new LatestOptimization(
                moveGroups,
                peopleMoved,
                totalSaving,
                detailsText == null ? "" : detailsText,
                System.currentTimeMillis()
        );
    }

    public static LatestOptimization get() {
        return latest;
    }

    public static boolean hasLatest() {
        return latest != null;
    }

    public static void clear() {
        latest = null;
    }

    public record LatestOptimization(
            int moveGroups,
            int peopleMoved,
            int totalSaving,
            String detailsText,
            long completedAtMillis
    ) {}
}
