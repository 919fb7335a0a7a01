/*
 * Collects citizen and residence nodes in the order they are added and hands them out as read-only
 * views, so callers cannot add nodes through the returned lists.
 */
package se.pelnobex.colonycommuteoptimizer.optimizer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the citizens and residences of a colony.
 */
public class CommuteGraph {
    private final List<CitizenNode> citizens = new ArrayList<>();
    private final List<ResidenceNode> residences = new ArrayList<>();

    public void addCitizen(CitizenNode citizen) {
        citizens.add(citizen);
    }

    public void addResidence(ResidenceNode residence) {
        residences.add(residence);
    }

    public List<CitizenNode> getCitizens() {
        return Collections.unmodifiableList(citizens);
    }

    public List<ResidenceNode> getResidences() {
        return Collections.unmodifiableList(residences);
    }

    /**
     * True when either side is missing, since there is nothing to pair: one citizen with zero
     * residences gives true.
     */
    public boolean isEmpty() {
        return citizens.isEmpty() || residences.isEmpty();
    }
}
