/*
 * Mutable what-if model of housing seeded from a CommuteGraph: each citizen maps to a residence
 * group, with per-group occupancy and capacity counters. Moving someone takes unassign followed by
 * assign, since assign refuses a citizen who still holds a residence. copy() gives an independent
 * set of maps so a trial can be discarded, while the citizen and group objects stay shared.
 * Starting occupancy comes from getOccupied, which also counts protected residents, so their beds
 * stay taken.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

import java.util.HashMap;
import java.util.Map;

import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraph;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public final class SimulationState
{
    private final Map<ICitizenData, ResidenceGroup> assignments;
    private final Map<ResidenceGroup, Integer> occupancy;
    /**
     * Read once at construction; getCapacity can yield -1 or 0 when unknown, and hasFreeSlot
     * treats any value of 0 or below as full.
     */
    private final Map<ResidenceGroup, Integer> capacities;

    public SimulationState(final CommuteGraph graph)
    {
        this.assignments = new HashMap<>();
        this.occupancy = new HashMap<>();
        this.capacities = new HashMap<>();

        for (final ResidenceNode residenceNode : graph.getResidences())
        {
            final ResidenceGroup group = residenceNode.getResidenceGroup();
            if (group == null)
            {
                continue;
            }

            // Clamped at 0 so occupancy never starts negative.
            this.occupancy.put(group, Math.max(0, group.getOccupied()));
            this.capacities.put(group, group.getCapacity());
        }

        for (final CitizenNode citizen : graph.getCitizens())
        {
            this.assignments.put(citizen.getCitizen(), citizen.getCurrentResidence());
        }
    }

    private SimulationState(
            final Map<ICitizenData, ResidenceGroup> assignments,
            final Map<ResidenceGroup, Integer> occupancy,
            final Map<ResidenceGroup, Integer> capacities)
    {
        this.assignments = new HashMap<>(assignments);
        this.occupancy = new HashMap<>(occupancy);
        this.capacities = new HashMap<>(capacities);
    }

    public SimulationState copy()
    {
        return new SimulationState(this.assignments, this.occupancy, this.capacities);
    }

    public ResidenceGroup getAssignment(final ICitizenData citizen)
    {
        return this.assignments.get(citizen);
    }

    public int getOccupancy(final ResidenceGroup residence)
    {
        // Groups missing from the graph count as empty and, via getCapacity's -1, as having no
        // free slot.
        return this.occupancy.getOrDefault(residence, 0);
    }

    public int getCapacity(final ResidenceGroup residence)
    {
        return this.capacities.getOrDefault(residence, -1);
    }

    public boolean hasFreeSlot(final ResidenceGroup residence)
    {
        if (residence == null)
        {
            return false;
        }

        final int capacity = getCapacity(residence);
        // Example: capacity 4 with occupancy 3 gives true; occupancy 4 or capacity -1 gives false.
        return capacity > 0 && getOccupancy(residence) < capacity;
    }

    public boolean unassign(final ICitizenData citizen)
    {
        final ResidenceGroup currentResidence = this.assignments.get(citizen);
        if (currentResidence == null)
        {
            return false;
        }

        // Refuses to go below zero; on refusal the assignment is left unchanged and false is
        // returned.
        final int currentOccupancy = getOccupancy(currentResidence);
        if (currentOccupancy <= 0)
        {
            return false;
        }

        // Stored as null rather than removed, so the citizen stays a key and assign sees it as
        // unplaced.
        this.assignments.put(citizen, null);
        this.occupancy.put(currentResidence, currentOccupancy - 1);
        return true;
    }

    public boolean assign(final ICitizenData citizen, final ResidenceGroup residence)
    {
        if (citizen == null || residence == null)
        {
            return false;
        }

        final ResidenceGroup currentResidence = this.assignments.get(citizen);
        // Assigning to the residence already held succeeds without touching occupancy.
        if (currentResidence == residence)
        {
            return true;
        }

        // A citizen must be unassigned first, otherwise the old residence's occupancy would never
        // be decremented.
        if (currentResidence != null)
        {
            return false;
        }

        if (!hasFreeSlot(residence))
        {
            return false;
        }

        this.assignments.put(citizen, residence);
        this.occupancy.put(residence, getOccupancy(residence) + 1);
        return true;
    }

    public Map<ICitizenData, ResidenceGroup> copyAssignments()
    {
        // Shallow copy that keeps null entries for citizens left unassigned.
        return new HashMap<>(this.assignments);
    }
}
