/*
 * For each movable resident of each residence group, resolves the workplace position and checks
 * every group, including the current one, for the residence nearest to it. Each citizen with a
 * resolved workplace yields one SwapSuggestion holding both distances. Citizens whose work
 * building or its position cannot be resolved are left out. Free beds are not consulted, so
 * several citizens can be pointed at the same residence.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;

/**
 * Creates lightweight swap suggestions for preview-only workflows.
 */
public class PreviewOptimizer
{
    /**
     * Generates preview suggestions based on nearest alternative housing options.
     *
     * @param residences all discovered residence groups.
     * @return a list of preview-only swap suggestions.
     */
    public static List<SwapSuggestion> generate(final List<ResidenceGroup> residences)
    {
        final List<SwapSuggestion> suggestions = new ArrayList<>();

        for (final ResidenceGroup currentResidence : residences)
        {
            for (final ICitizenData citizen : currentResidence.getResidents())
            {
                final IBuilding work = ColonyHelper.getWorkBuilding(citizen);
                if (work == null)
                {
                    continue;
                }

                final BlockPos workPos = ColonyHelper.getBuildingPosition(work);
                if (workPos == null)
                {
                    continue;
                }

                final double currentDistance = ColonyHelper.distance(currentResidence.getPosition(), workPos);
                // Starting from the current residence with a strict less-than means a suggestion
                // only changes residence when another is strictly closer; ties keep the earlier
                // winner, e.g. current 40 with two candidates at 25 picks the first 25 met in list
                // order.
                ResidenceGroup bestResidence = currentResidence;
                double bestDistance = currentDistance;

                for (final ResidenceGroup candidate : residences)
                {
                    final double candidateDistance = ColonyHelper.distance(candidate.getPosition(), workPos);
                    if (candidateDistance < bestDistance)
                    {
                        bestDistance = candidateDistance;
                        bestResidence = candidate;
                    }
                }

                // Added even when the best residence is the current one, giving a saving of 0;
                // SwapSuggestion.isWorthMoving later separates savings of at least 10.
                suggestions.add(new SwapSuggestion(
                        citizen,
                        currentResidence,
                        bestResidence,
                        currentDistance,
                        bestDistance));
            }
        }

        return suggestions;
    }
}
