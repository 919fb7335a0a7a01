/*
 * Final outcome of a solve: the full citizen-to-residence assignment plus the accepted chains of
 * SolverMoves. The constructor copies the map and each chain, and List.copyOf throws on null
 * chains or moves.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolverResult
{
    private final Map<ICitizenData, ResidenceGroup> assignments;
    private final List<List<SolverMove>> acceptedChains;

    public SolverResult(
            final Map<ICitizenData, ResidenceGroup> assignments,
            final List<List<SolverMove>> acceptedChains)
    {
        this.assignments = new HashMap<>(assignments);

        final List<List<SolverMove>> copiedChains = new ArrayList<>();
        for (final List<SolverMove> chain : acceptedChains)
        {
            copiedChains.add(List.copyOf(chain));
        }

        this.acceptedChains = List.copyOf(copiedChains);
    }

    public Map<ICitizenData, ResidenceGroup> getAssignments()
    {
        return Collections.unmodifiableMap(assignments);
    }

    public List<List<SolverMove>> getAcceptedChains()
    {
        // Already immutable from construction, so returned without wrapping.
        return acceptedChains;
    }

    public boolean hasMoves()
    {
        return !acceptedChains.isEmpty();
    }

    public int getMovedCitizenCount()
    {
        // Sums chain sizes, e.g. chains of 2 and 3 moves give 5; a citizen appearing in two chains
        // counts twice.
        return acceptedChains.stream().mapToInt(List::size).sum();
    }
}
