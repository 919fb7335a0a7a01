/*
 * Graph node for one residence: its group, label, position, capacity and occupied count, fixed at
 * construction, plus a growing list of citizen nodes attached through addResident. The free-slot
 * figures are worked out from the attached residents, not from the stored occupied count.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

/**
 * Residence node in the graph.
 */
public class ResidenceNode {
    private final ResidenceGroup residenceGroup;
    private final String label;
    private final BlockPos position;
    private final int capacity;
    /**
     * Given at construction and only read back through its getter; the slot figures below do not
     * use it.
     */
    private final int occupied;

    private final List<CitizenNode> residents = new ArrayList<>();

    public ResidenceNode(
            ResidenceGroup residenceGroup,
            String label,
            BlockPos position,
            int capacity,
            int occupied
    ) {
        this.residenceGroup = residenceGroup;
        this.label = label;
        this.position = position;
        this.capacity = capacity;
        this.occupied = occupied;
    }

    public ResidenceGroup getResidenceGroup() {
        return residenceGroup;
    }

    public String getLabel() {
        return label;
    }

    public BlockPos getPosition() {
        return position;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getOccupied() {
        return occupied;
    }

    public void addResident(CitizenNode citizen) {
        residents.add(citizen);
    }

    public List<CitizenNode> getResidents() {
        return Collections.unmodifiableList(residents);
    }

    /**
     * Clamped at zero, so overfilling never gives a negative result: capacity 4 with 6 residents
     * gives 0, and with 3 residents gives 1.
     */
    public int getFreeSlots() {
        return Math.max(0, capacity - residents.size());
    }

    public boolean hasFreeSlot() {
        return getFreeSlots() > 0;
    }
}
