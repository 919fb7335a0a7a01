/*
 * Turns a list of residence groups into a CommuteGraph in two passes. The first pass makes one
 * ResidenceNode per group, and the second makes one CitizenNode per resident, adding it to both
 * the graph and that group's node. The first pass must finish first, so every group already has a
 * node when its residents are attached. Work positions come from ColonyHelper, and a citizen
 * without one gets the job label "No job".
 */
package se.pelnobex.colonycommuteoptimizer.optimizer.model;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

/**
 * Bygger datamodellen:
 * - CommuteGraph
 * - CitizenNode
 * - ResidenceNode
 *
 * Kopplar:
 * - residence -> residents
 * - citizen -> workbuilding position
 */
public class CommuteGraphBuilder {

    private CommuteGraphBuilder() {
    }

    public static CommuteGraph build(List<ResidenceGroup> residenceGroups) {
        CommuteGraph graph = new CommuteGraph();

        /**
         * First step:
         * Create ResidenceNode objects.
         */
        Map<ResidenceGroup, ResidenceNode> residenceNodes = new HashMap<>();

        // The map lets the second pass find each group's node by equality; if the same group
        // appears twice, the map keeps the later node while the graph holds both.
        for (ResidenceGroup group : residenceGroups) {
            ResidenceNode residenceNode = new ResidenceNode(
                    group,
                    group.getLabel(),
                    group.getPosition(),
                    group.getCapacity(),
                    group.getOccupied()
            );

            residenceNodes.put(group, residenceNode);
            graph.addResidence(residenceNode);
        }

        /**
         * Second step:
         * Create CitizenNode objects and link them to their current residence.
         */
        for (ResidenceGroup group : residenceGroups) {
            ResidenceNode residenceNode = residenceNodes.get(group);

            // The first pass put a node for every group in this same list, so this skip only
            // matters if the lookup misses.
            if (residenceNode == null) {
                continue;
            }

            for (ICitizenData citizen : group.getResidents()) {
                IBuilding work = ColonyHelper.getWorkBuilding(citizen);

                // Stays null when there is no work building, so the citizen node records no work
                // position.
                BlockPos workPos = null;

                if (work != null) {
                    workPos = ColonyHelper.getBuildingPosition(work);
                }

                String jobName = ColonyHelper.getCitizenJobName(citizen);

                // Either missing piece replaces the helper's job name, so a citizen whose building
                // has no position is also labelled "No job".
                if (work == null || workPos == null) {
                    jobName = "No job";
                }

                CitizenNode citizenNode = new CitizenNode(
                        citizen,
                        citizen.getName(),
                        jobName,
                        workPos,
                        group
                );

                graph.addCitizen(citizenNode);
                // Linking the citizen to its residence node is what fills that node's resident
                // list, which getFreeSlots counts.
                residenceNode.addResident(citizenNode);
            }
        }

        return graph;
    }
}
