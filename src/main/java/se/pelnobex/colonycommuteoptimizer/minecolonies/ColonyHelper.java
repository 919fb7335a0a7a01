/*
 * Applies a list of home-swap suggestions to a MineColonies colony, and provides the lookup and
 * formatting helpers the mod uses to read colony data. applyOptimizationPlan runs in stages.
 * First, buildAndValidatePlan turns suggestions into PlannedMove records and checks that each
 * citizen still lives where the plan expects. Next, validateFinalCapacities simulates the
 * resulting occupancy. Then every citizen is removed from their old home before any is added to a
 * new one, and validateAppliedResult rechecks the outcome. Resident lists are read and edited
 * directly through the housing module's assignedCitizen field, reached by reflection, and any
 * failure after edits begin triggers rollbackOptimizationPlan. Failure reasons go into the shared
 * static lastApplyError rather than being thrown.
 */
package se.pelnobex.colonycommuteoptimizer.minecolonies;

import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

public class ColonyHelper {

    /**
     * One citizen's move. It holds the home the citizen actually had when the plan was checked, so
     * rollback can put them back there.
     */
    private record PlannedMove(ICitizenData citizen, IBuilding oldHome, IBuilding newHome) {}

    /**
     * Reset to empty at the start of each apply and then set by whichever check fails first.
     * Callers read it after a false return; being static, it is shared by every apply call.
     */
    public static String lastApplyError = "";

    /**
     * Returns true only when every move was applied and rechecked. The first two stages only read
     * colony data, so a false return from them leaves every resident list unchanged.
     */
    public static boolean applyOptimizationPlan(List<SwapSuggestion> suggestions) {
        lastApplyError = "";

        if (suggestions == null || suggestions.isEmpty()) {
            lastApplyError = "The optimization plan contains no moves.";
            return false;
        }

        List<PlannedMove> moves = new ArrayList<>();

        if (!buildAndValidatePlan(suggestions, moves)) {
            return false;
        }

        if (!validateFinalCapacities(suggestions, moves)) {
            return false;
        }

        // Every removal happens before any addition, so no destination list ever holds its
        // departing and arriving residents at once. For a swap between two full homes A and B,
        // both lists drop by one before either grows.
        try {
            for (PlannedMove move : moves) {
                IAssignsCitizen oldModule = getAssignsCitizenModule(move.oldHome());

                // False means the module or its list could not be reached, or no entry had this
                // citizen's id. Rollback then walks all moves, including ones not yet processed;
                // these are unaffected because removal by id finds nothing and re-adding skips
                // citizens already listed.
                if (!forceRemoveCitizen(oldModule, move.citizen())) {
                    lastApplyError = "Could not remove " + move.citizen().getName()
                            + " from " + getBuildingNameWithPosition(move.oldHome()) + ".";

                    rollbackOptimizationPlan(moves);
                    return false;
                }

                // Both the citizen's own home pointer and the building's list are cleared, so the
                // two agree while the citizen is homeless between the two loops.
                move.citizen().setHomeBuilding(null);
                move.oldHome().markDirty();
            }

            for (PlannedMove move : moves) {
                IAssignsCitizen newModule = getAssignsCitizenModule(move.newHome());

                // forceAddCitizen returns false only when the list or the citizen is unavailable.
                // A citizen who is already listed counts as success.
                if (!forceAddCitizen(newModule, move.citizen())) {
                    lastApplyError = "Could not add " + move.citizen().getName()
                            + " to " + getBuildingNameWithPosition(move.newHome()) + ".";

                    rollbackOptimizationPlan(moves);
                    return false;
                }

                move.citizen().setHomeBuilding(move.newHome());
                move.newHome().markDirty();
            }

            // The post-checks read live data again rather than relying on the writes above having
            // worked.
            if (!validateAppliedResult(moves, suggestions)) {
                rollbackOptimizationPlan(moves);
                return false;
            }

            return true;

        } catch (Throwable t) {
            lastApplyError = "Apply exception: " + t.getClass().getSimpleName() + " - " + t.getMessage();
            rollbackOptimizationPlan(moves);
            return false;
        }
    }

    /**
     * Fills moves in suggestion order and stops at the first problem, possibly leaving moves
     * partly filled; nothing in the colony is changed here. Each suggestion needs a non-null
     * citizen with an id not seen before, three homes with positions, a live home at the plan's
     * current position, a housing module on both homes, and the citizen present in the current
     * home's internal list.
     */
    private static boolean buildAndValidatePlan(List<SwapSuggestion> suggestions, List<PlannedMove> moves) {
        Set<Integer> seenCitizenIds = new HashSet<>();

        for (SwapSuggestion suggestion : suggestions) {
            if (suggestion == null) {
                lastApplyError = "The optimization plan contains a null suggestion.";
                return false;
            }

            ICitizenData citizen = suggestion.getCitizen();

            if (citizen == null) {
                lastApplyError = "The optimization plan contains a null citizen.";
                return false;
            }

            // Set.add returns false for an id already seen, so a citizen listed twice rejects the
            // plan rather than being moved twice.
            if (!seenCitizenIds.add(citizen.getId())) {
                lastApplyError = "Citizen appears more than once in the plan: " + citizen.getName() + ".";
                return false;
            }

            IBuilding actualHome = getHomeBuilding(citizen);
            IBuilding expectedHome = suggestion.getCurrentResidence().getBuilding();
            IBuilding targetHome = suggestion.getSuggestedResidence().getBuilding();

            if (actualHome == null) {
                lastApplyError = citizen.getName() + " currently has no home.";
                return false;
            }

            if (expectedHome == null) {
                lastApplyError = "Expected source home is missing for " + citizen.getName() + ".";
                return false;
            }

            if (targetHome == null) {
                lastApplyError = "Target home is missing for " + citizen.getName() + ".";
                return false;
            }

            BlockPos actualPosition = getBuildingPosition(actualHome);
            BlockPos expectedPosition = getBuildingPosition(expectedHome);
            BlockPos targetPosition = getBuildingPosition(targetHome);

            if (actualPosition == null || expectedPosition == null || targetPosition == null) {
                lastApplyError = "Missing building position for " + citizen.getName() + ".";
                return false;
            }

            // Homes are compared by BlockPos equality, not object reference, so a plan made before
            // the citizen was rehoused is rejected.
            if (!actualPosition.equals(expectedPosition)) {
                lastApplyError = citizen.getName()
                        + " no longer lives in the expected home. Expected "
                        + getBuildingNameWithPosition(expectedHome)
                        + ", actual "
                        + getBuildingNameWithPosition(actualHome)
                        + ".";

                return false;
            }

            IAssignsCitizen oldModule = getAssignsCitizenModule(actualHome);
            IAssignsCitizen newModule = getAssignsCitizenModule(targetHome);

            if (oldModule == null) {
                lastApplyError = "Housing module missing from current home for " + citizen.getName() + ".";
                return false;
            }

            if (newModule == null) {
                lastApplyError = "Housing module missing from target home for " + citizen.getName() + ".";
                return false;
            }

            // The citizen's home pointer and the building's internal list must agree here.
            // Otherwise the later removal by id would find nothing.
            if (!containsCitizen(oldModule, citizen)) {
                lastApplyError = citizen.getName()
                        + " is not present in the internal resident list of "
                        + getBuildingNameWithPosition(actualHome)
                        + ".";

                return false;
            }

            // The live home is stored rather than the plan's building; the check above shows both
            // share a position.
            moves.add(new PlannedMove(citizen, actualHome, targetHome));
        }

        return true;
    }

    /**
     * Simulates occupancy after all moves without changing anything. Starting counts come from the
     * live internal lists. Each move subtracts one from its old home and adds one to its new home,
     * and every touched building must end between 0 and its capacity. Example: P has capacity 2
     * with 2 residents and Q has capacity 2 with 1 resident. Moving one citizen P→Q and another
     * Q→P leaves P at 2-1+1=2 and Q at 1-1+1=1, so both pass. A lone move Q→P would give P 3/2 and
     * fail.
     */
    private static boolean validateFinalCapacities(List<SwapSuggestion> suggestions, List<PlannedMove> moves) {
        Map<BlockPos, IBuilding> buildingsByPosition = new LinkedHashMap<>();
        Map<BlockPos, Integer> finalOccupancy = new HashMap<>();
        Map<BlockPos, Integer> capacities = new HashMap<>();

        // Capacities are taken from the residence groups referenced by the plan.
        Map<BlockPos, Integer> explicitCapacities = new HashMap<>();

        // When several residence groups share a position, the last positive capacity registered
        // for it wins, because put overwrites.
        for (SwapSuggestion suggestion : suggestions) {
            registerResidenceCapacity(suggestion.getCurrentResidence(), explicitCapacities);
            registerResidenceCapacity(suggestion.getSuggestedResidence(), explicitCapacities);
        }

        // A building shared by several moves is registered more than once. Each time, only its
        // unchanged starting count is written, and all of this happens before the adjustments
        // below, so repeats do not skew the result.
        for (PlannedMove move : moves) {
            registerBuilding(move.oldHome(), buildingsByPosition, finalOccupancy, capacities, explicitCapacities);
            registerBuilding(move.newHome(), buildingsByPosition, finalOccupancy, capacities, explicitCapacities);
        }

        for (PlannedMove move : moves) {
            BlockPos oldPosition = getBuildingPosition(move.oldHome());
            BlockPos newPosition = getBuildingPosition(move.newHome());

            // Moves out of and into the same building cancel, so only the net change counts.
            finalOccupancy.compute(oldPosition, (position, occupied) -> (occupied == null ? 0 : occupied) - 1);
            finalOccupancy.compute(newPosition, (position, occupied) -> (occupied == null ? 0 : occupied) + 1);
        }

        for (Map.Entry<BlockPos, IBuilding> entry : buildingsByPosition.entrySet()) {
            BlockPos position = entry.getKey();
            IBuilding building = entry.getValue();

            int occupied = finalOccupancy.getOrDefault(position, 0);
            // -1 marks a position for which the plan gave no positive capacity. It fails the
            // capacity check below rather than acting as unlimited.
            int capacity = capacities.getOrDefault(position, -1);

            // A negative count means more citizens are planned to leave a building than its list
            // currently holds.
            if (occupied < 0) {
                lastApplyError = "Final occupancy became negative for " + getBuildingNameWithPosition(building) + ".";
                return false;
            }

            if (capacity <= 0) {
                lastApplyError = "Could not determine capacity for " + getBuildingNameWithPosition(building) + ".";
                return false;
            }

            if (occupied > capacity) {
                lastApplyError = "Plan would overfill "
                        + getBuildingNameWithPosition(building)
                        + ": "
                        + occupied
                        + "/"
                        + capacity
                        + " residents.";
                return false;
            }
        }

        return true;
    }

    /**
     * Only positive capacities are recorded. A group with zero or unknown capacity leaves its
     * position absent, so that building later fails the capacity check.
     */
    private static void registerResidenceCapacity(ResidenceGroup residence, Map<BlockPos, Integer> capacities) {
        if (residence == null || residence.getPosition() == null) {
            return;
        }

        int capacity = residence.getCapacity();

        if (capacity > 0) {
            capacities.put(residence.getPosition(), capacity);
        }
    }

    /**
     * Seeds the lookup maps for one building, keyed by position. A building with no position is
     * skipped, so it never enters buildingsByPosition and is never capacity-checked.
     */
    private static void registerBuilding(
            IBuilding building,
            Map<BlockPos, IBuilding> buildingsByPosition,
            Map<BlockPos, Integer> occupancy,
            Map<BlockPos, Integer> capacities,
            Map<BlockPos, Integer> explicitCapacities
    ) {
        BlockPos position = getBuildingPosition(building);

        if (position == null) {
            return;
        }

        buildingsByPosition.put(position, building);

        IAssignsCitizen module = getAssignsCitizenModule(building);

        // Counts distinct citizen ids rather than list length, or -1 if the list cannot be read.
        occupancy.put(position, countAssignedCitizens(module));

        Integer capacity = explicitCapacities.get(position);

        if (capacity != null && capacity > 0) {
            capacities.put(position, capacity);
        }
    }

    /**
     * First checks that each moved citizen's home pointer sits at the planned destination and that
     * the destination's list contains them. Then checks, using fresh counts, that every residence
     * named by the plan is within its capacity.
     */
    private static boolean validateAppliedResult(List<PlannedMove> moves, List<SwapSuggestion> suggestions) {
        for (PlannedMove move : moves) {
            IBuilding actualHome = getHomeBuilding(move.citizen());
            BlockPos actualPosition = getBuildingPosition(actualHome);
            BlockPos expectedPosition = getBuildingPosition(move.newHome());

            if (actualPosition == null || expectedPosition == null || !actualPosition.equals(expectedPosition)) {
                lastApplyError = "Post-apply validation failed for " + move.citizen().getName() + ".";
                return false;
            }

            IAssignsCitizen targetModule = getAssignsCitizenModule(move.newHome());

            if (!containsCitizen(targetModule, move.citizen())) {
                lastApplyError = move.citizen().getName() + " is missing from the destination's internal resident list.";
                return false;
            }
        }

        // Lets a position named by several suggestions be checked only once.
        Map<BlockPos, Integer> checkedCapacities = new HashMap<>();

        for (SwapSuggestion suggestion : suggestions) {
            ResidenceGroup current = suggestion.getCurrentResidence();
            ResidenceGroup target = suggestion.getSuggestedResidence();

            if (!validateCurrentBuildingCapacity(current, checkedCapacities)) {
                return false;
            }

            if (!validateCurrentBuildingCapacity(target, checkedCapacities)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike the pre-apply check, a missing residence or position here is treated as an error
     * rather than skipped.
     */
    private static boolean validateCurrentBuildingCapacity(ResidenceGroup residence, Map<BlockPos, Integer> checked) {
        if (residence == null || residence.getPosition() == null) {
            lastApplyError = "Post-apply capacity validation found an invalid residence.";
            return false;
        }

        BlockPos position = residence.getPosition();

        if (checked.containsKey(position)) {
            return true;
        }

        int capacity = residence.getCapacity();

        if (capacity <= 0) {
            lastApplyError = "Could not determine post-apply capacity for " + residence.getLabel() + " " + residence.getPositionText() + ".";
            return false;
        }

        IAssignsCitizen module = getAssignsCitizenModule(residence.getBuilding());
        int occupied = countAssignedCitizens(module);

        if (occupied > capacity) {
            lastApplyError = "Post-apply validation found an overfilled home: "
                    + residence.getLabel()
                    + " "
                    + residence.getPositionText()
                    + " has "
                    + occupied
                    + "/"
                    + capacity
                    + " residents.";

            return false;
        }

        checked.put(position, occupied);
        return true;
    }

    /**
     * Best effort: each step has its own try, so one failing move does not stop the rest. It first
     * takes every citizen out of their new home, then puts each back in their old home and
     * restores the home pointer, mirroring the remove-then-add order of the apply. Exceptions are
     * swallowed, and lastApplyError keeps the reason that caused the rollback.
     */
    private static void rollbackOptimizationPlan(List<PlannedMove> moves) {
        for (PlannedMove move : moves) {
            try {
                IAssignsCitizen newModule = getAssignsCitizenModule(move.newHome());
                forceRemoveCitizen(newModule, move.citizen());

                move.newHome().markDirty();

            } catch (Throwable ignored) {
            }
        }

        for (PlannedMove move : moves) {
            try {
                IAssignsCitizen oldModule = getAssignsCitizenModule(move.oldHome());
                forceAddCitizen(oldModule, move.citizen());

                move.citizen().setHomeBuilding(move.oldHome());
                move.oldHome().markDirty();

            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the module's live list object itself, so add and remove calls on the result change
     * the building directly. Returns null when the module is null, no class in its hierarchy
     * declares assignedCitizen, or reading the field fails.
     */
    @SuppressWarnings("unchecked")
    private static List<ICitizenData> getAssignedCitizenInternalList(IAssignsCitizen module) {
        if (module == null) {
            return null;
        }

        Class<?> currentClass = module.getClass();

        // Walk up the class hierarchy to find the private resident list field.
        while (currentClass != null) {
            try {
                Field field = currentClass.getDeclaredField("assignedCitizen");
                field.setAccessible(true);

                return (List<ICitizenData>) field.get(module);

            } catch (NoSuchFieldException ignored) {
                // getDeclaredField sees only a class's own fields, so the search moves up one
                // superclass at a time. The loop ends when the field is found or the superclass
                // becomes null past Object.
                currentClass = currentClass.getSuperclass();
            } catch (Throwable t) {
                return null;
            }
        }

        return null;
    }

    /**
     * Matches by citizen id rather than by reference and removes every matching entry. Returns
     * true only if at least one entry was removed.
     */
    private static boolean forceRemoveCitizen(IAssignsCitizen module, ICitizenData citizen) {
        List<ICitizenData> assigned = getAssignedCitizenInternalList(module);

        if (assigned == null || citizen == null) {
            return false;
        }

        return assigned.removeIf(existing ->
                existing != null && existing.getId() == citizen.getId()
        );
    }

    private static boolean forceAddCitizen(IAssignsCitizen module, ICitizenData citizen) {
        List<ICitizenData> assigned = getAssignedCitizenInternalList(module);

        if (assigned == null || citizen == null) {
            return false;
        }

        // Skipping an id that is already present makes the add idempotent. Rollback relies on this
        // when re-adding citizens to old homes that may still list them.
        boolean alreadyAssigned = assigned.stream().anyMatch(existing ->
                existing != null && existing.getId() == citizen.getId()
        );

        if (!alreadyAssigned) {
            assigned.add(citizen);
        }

        return true;
    }

    private static boolean containsCitizen(IAssignsCitizen module, ICitizenData citizen) {
        List<ICitizenData> assigned = getAssignedCitizenInternalList(module);

        if (assigned == null || citizen == null) {
            return false;
        }

        return assigned.stream().anyMatch(existing ->
                existing != null && existing.getId() == citizen.getId()
        );
    }

    /**
     * Null entries and duplicate ids are not counted: a list [A, A, null, B] counts as 2. The -1
     * for an unreadable list is distinct from an empty home's 0.
     */
    private static int countAssignedCitizens(IAssignsCitizen module) {
        List<ICitizenData> assigned = getAssignedCitizenInternalList(module);

        if (assigned == null) {
            return -1;
        }

        Set<Integer> uniqueCitizenIds = new HashSet<>();

        for (ICitizenData citizen : assigned) {
            if (citizen != null) {
                uniqueCitizenIds.add(citizen.getId());
            }
        }

        return uniqueCitizenIds.size();
    }

    /**
     * Any error thrown during the colony lookup yields null instead of propagating.
     */
    public static IColony getPlayerColony(ServerPlayer player) {
        try {
            return IMinecoloniesAPI.getInstance()
                    .getColonyManager()
                    .getIColonyByOwner(player.level(), player);

        } catch (Throwable t) {
            return null;
        }
    }

    public static Collection<ICitizenData> getCitizens(IColony colony) {
        return colony.getCitizenManager().getCitizens();
    }

    /**
     * -1 distinguishes a null building from an empty one. An unreadable resident list still gives
     * 0.
     */
    public static int getActualResidentCount(IBuilding building) {
        if (building == null) {
            return -1;
        }

        return getActualResidents(building).size();
    }

    /**
     * Removes duplicates by id, keeping the first entry for each and the list's order. The result
     * is a new list, so changing it does not touch the building's own list.
     */
    public static List<ICitizenData> getActualResidents(IBuilding building) {
        if (building == null) {
            return List.of();
        }

        IAssignsCitizen module = getAssignsCitizenModule(building);
        List<ICitizenData> internalResidents = getAssignedCitizenInternalList(module);

        if (internalResidents == null) {
            return List.of();
        }

        Map<Integer, ICitizenData> uniqueResidents = new LinkedHashMap<>();

        for (ICitizenData citizen : internalResidents) {
            if (citizen != null) {
                uniqueResidents.putIfAbsent(citizen.getId(), citizen);
            }
        }

        return new ArrayList<>(uniqueResidents.values());
    }

    /**
     * Never throws: a missing job gives "No job", and any error gives text naming the exception
     * class.
     */
    public static String getCitizenJobName(ICitizenData citizen) {
        try {
            if (citizen.getJob() == null) {
                return "No job";
            }

            return cleanTranslationKey(
                    citizen.getJob().getJobRegistryEntry().getTranslationKey()
            );

        } catch (Throwable t) {
            return "Job lookup failed: " + t.getClass().getSimpleName();
        }
    }

    /**
     * Errors from the citizen data become null, which callers such as buildAndValidatePlan treat
     * as having no home.
     */
    public static IBuilding getHomeBuilding(ICitizenData citizen) {
        try {
            return citizen.getHomeBuilding();
        } catch (Throwable t) {
            return null;
        }
    }

    public static IBuilding getWorkBuilding(ICitizenData citizen) {
        try {
            return citizen.getWorkBuilding();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * A null building gives "None", and a failing lookup gives text naming the exception class
     * instead of throwing.
     */
    public static String getBuildingName(IBuilding building) {
        if (building == null) {
            return "None";
        }

        try {
            return cleanTranslationKey(building.getBuildingDisplayName());
        } catch (Throwable t) {
            return "Building name failed: " + t.getClass().getSimpleName();
        }
    }

    /**
     * Formats as name (x, y, z), for example Residence (10, 64, -3). A building whose position
     * cannot be read is marked with "unknown position" instead.
     */
    public static String getBuildingNameWithPosition(IBuilding building) {
        if (building == null) {
            return "None";
        }

        BlockPos position = getBuildingPosition(building);
        String name = getBuildingName(building);

        if (position == null) {
            return name + " (unknown position)";
        }

        return name + " ("
                + position.getX() + ", "
                + position.getY() + ", "
                + position.getZ() + ")";
    }

    public static String getCitizenHomeName(ICitizenData citizen) {
        return getBuildingName(getHomeBuilding(citizen));
    }

    public static String getCitizenWorkName(ICitizenData citizen) {
        return getBuildingName(getWorkBuilding(citizen));
    }

    /**
     * Null for a null building or when the position lookup throws. The plan checks treat that as a
     * missing building position.
     */
    public static BlockPos getBuildingPosition(IBuilding building) {
        if (building == null) {
            return null;
        }

        try {
            return building.getPosition();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Straight-line distance, taken as the square root of distSqr. -1 signals a missing position,
     * since real distances are never negative.
     */
    public static double distance(BlockPos first, BlockPos second) {
        if (first == null || second == null) {
            return -1;
        }

        return Math.sqrt(first.distSqr(second));
    }

    /**
     * Returns the first module implementing IAssignsCitizen in the building's module order; every
     * method here treats that module as the housing list. Any error while listing modules yields
     * null.
     */
    private static IAssignsCitizen getAssignsCitizenModule(IBuilding building) {
        if (building == null) {
            return null;
        }

        try {
            for (IBuildingModule module : building.getModules()) {
                if (module instanceof IAssignsCitizen assignsCitizen) {
                    return assignsCitizen;
                }
            }

            return null;

        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Example: com.minecolonies.job.stone_mason loses its prefix, has the underscore replaced to
     * give stone mason, and becomes Stone Mason. Only the first letter of each word is changed, so
     * the rest keeps its case. Runs of separators collapse to one space because the empty words
     * from split are skipped.
     */
    public static String cleanTranslationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }

        String text = raw;

        if (text.startsWith("com.minecolonies.building.")) {
            text = text.substring("com.minecolonies.building.".length());
        } else if (text.startsWith("com.minecolonies.job.")) {
            text = text.substring("com.minecolonies.job.".length());
        }

        text = text.replace("_", " ");
        text = text.replace("-", " ");

        String[] words = text.split(" ");
        StringBuilder result = new StringBuilder();

        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }

            if (!result.isEmpty()) {
                result.append(" ");
            }

            result.append(Character.toUpperCase(word.charAt(0)));

            if (word.length() > 1) {
                result.append(word.substring(1));
            }
        }

        return result.toString();
    }
}
