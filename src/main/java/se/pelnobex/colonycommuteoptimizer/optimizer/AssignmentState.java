/*
 * Tracks which residence group each citizen is assigned to, seeded from each citizen's current
 * residence in the graph and changed with assign. Slot use is not stored but counted on demand by
 * scanning every assignment, so getUsedSlots and hasFreeSlot take time linear in the number of
 * citizens.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer;

import com.minecolonies.api.colony.ICitizenData;

import java.util.HashMap;
import java.util.Map;

import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraph;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public class AssignmentState {

    private final Map<ICitizenData, ResidenceGroup> assignments = new HashMap<>();

    public AssignmentState(CommuteGraph graph) {
        for (CitizenNode citizen : graph.getCitizens()) {
            assignments.put(citizen.getCitizen(), citizen.getCurrentResidence());
        }
    }

    public ResidenceGroup getResidence(ICitizenData citizen) {
        return assignments.get(citizen);
    }

    public void assign(ICitizenData citizen, ResidenceGroup residence) {
        assignments.put(citizen, residence);
    }

    /**
     * Returns a fresh HashMap, so callers can change it without altering this state.
     */
    public Map<ICitizenData, ResidenceGroup> asMap() {
        return new HashMap<>(assignments);
    }

    /**
     * Counts by reference (==) against the node's group, so only that exact ResidenceGroup object
     * is counted.
     */
    public int getUsedSlots(ResidenceNode residence) {
        int used = 0;

        for (ResidenceGroup assignedResidence : assignments.values()) {
            if (assignedResidence == residence.getResidenceGroup()) {
                used++;
            }
        }

        return used;
    }

    public boolean hasFreeSlot(ResidenceNode residence) {
        int capacity = residence.getCapacity();

        // A residence with zero or negative capacity never has room, even when nobody lives there.
        if (capacity <= 0) {
            return false;
        }

        return getUsedSlots(residence) < capacity;
    }
}
