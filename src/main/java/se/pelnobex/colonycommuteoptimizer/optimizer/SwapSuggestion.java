package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

/**
 * Lightweight preview-only representation of a single suggested move.
 * <p>
 * A {@code SwapSuggestion} is used by preview optimization workflows where the
 * system simply calculates whether another residence is closer to a citizen's
 * workplace without attempting a full optimization solve.
 * </p>
 */
public class SwapSuggestion
{
    /**
     * The citizen being considered for relocation.
     */
    private final ICitizenData citizen;

    /**
     * The citizen's current residence.
     */
    private final ResidenceGroup currentResidence;

    /**
     * The suggested alternative residence.
     */
    private final ResidenceGroup suggestedResidence;

    /**
     * Distance from the current residence to the workplace.
     */
    private final double currentDistance;

    /**
     * Distance from the suggested residence to the workplace.
     */
    private final double suggestedDistance;

    /**
     * Creates a new preview-only swap suggestion.
     *
     * @param citizen the affected citizen.
     * @param currentResidence the citizen's current residence.
     * @param suggestedResidence the proposed alternative residence.
     * @param currentDistance the current commute distance.
     * @param suggestedDistance the proposed commute distance.
     */
    public SwapSuggestion(
            final ICitizenData citizen,
            final ResidenceGroup currentResidence,
            final ResidenceGroup suggestedResidence,
            final double currentDistance,
            final double suggestedDistance)
    {
        // Distances are stored as given and never recomputed.
        this.citizen = citizen;
        this.currentResidence = currentResidence;
        this.suggestedResidence = suggestedResidence;
        this.currentDistance = currentDistance;
        this.suggestedDistance = suggestedDistance;
    }

    /**
     * Returns the citizen associated with the suggestion.
     */
    public ICitizenData getCitizen()
    {
        return citizen;
    }

    /**
     * Returns the citizen's current residence.
     */
    public ResidenceGroup getCurrentResidence()
    {
        return currentResidence;
    }

    /**
     * Returns the suggested destination residence.
     */
    public ResidenceGroup getSuggestedResidence()
    {
        return suggestedResidence;
    }

    /**
     * Returns the current commute distance.
     */
    public double getCurrentDistance()
    {
        return currentDistance;
    }

    /**
     * Returns the suggested commute distance.
     */
    public double getSuggestedDistance()
    {
        return suggestedDistance;
    }

    /**
     * Returns the estimated savings of moving to the suggested residence.
     */
    public double getSavings()
    {
        // Positive when the suggestion is closer and zero when it is the current home, for example
        // 40.0 minus 25.5 gives 14.5.
        return currentDistance - suggestedDistance;
    }

    /**
     * Determines whether the move is considered worthwhile for preview output.
     */
    public boolean isWorthMoving()
    {
        // The 10-block threshold is inclusive: a saving of exactly 10.0 qualifies, 9.99 does not.
        return getSavings() >= 10.0;
    }
}
