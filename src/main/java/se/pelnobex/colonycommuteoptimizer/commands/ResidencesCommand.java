/*
 * Lists every residence group in the calling player's colony with its stats and, for each
 * resident, the job and the commute to the work building. The groups come from the residence
 * database. Per-resident commutes are recomputed here with ColonyHelper: the group's position is
 * paired with the resident's work building position. Any failure, including a non-player source,
 * ends as a failure message with result 0.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

public class ResidencesCommand {

    /**
     * Returns 1 after printing all groups, or 0 when there is no colony or anything throws.
     */
    public static int execute(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();

            IColony colony = ColonyHelper.getPlayerColony(player);

            if (colony == null) {
                source.sendFailure(Component.literal("No colony found for this player."));
                return 0;
            }

            List<ResidenceGroup> groups = ResidenceDatabase.build(colony);

            source.sendSystemMessage(Component.literal("========== CCO Residences =========="));
            // Zero groups still prints the header and a count of 0, then nothing else.
            source.sendSystemMessage(Component.literal("Residence groups found: " + groups.size()));

            for (ResidenceGroup group : groups) {
                source.sendSystemMessage(Component.literal("----------------"));
                source.sendSystemMessage(Component.literal(group.getLabel()));
                source.sendSystemMessage(Component.literal("Position: " + group.getPositionText()));
                // Level, capacity and free slots can be negative, and formatUnknown then shows
                // them as "Unknown". Occupied and the commute lines are printed as they come.
                source.sendSystemMessage(Component.literal("Level: " + formatUnknown(group.getBuildingLevel())));
                source.sendSystemMessage(Component.literal("Capacity: " + formatUnknown(group.getCapacity())));
                source.sendSystemMessage(Component.literal("Occupied: " + group.getOccupied()));
                source.sendSystemMessage(Component.literal("Free slots: " + formatUnknown(group.getFreeSlots())));
                // Only the average is rounded, so the longest commute is printed exactly as the
                // group reports it.
                source.sendSystemMessage(Component.literal("Average commute: " + Math.round(group.getAverageCommute()) + " blocks"));
                source.sendSystemMessage(Component.literal("Longest commute: " + group.getLongestCommute() + " blocks"));

                for (ICitizenData resident : group.getResidents()) {
                    // Each resident's commute goes through ColonyHelper rather than the group's
                    // commute figures, so these lines show the distance from this group's position
                    // to the current work building.
                    String job = ColonyHelper.getCitizenJobName(resident);

                    IBuilding work = ColonyHelper.getWorkBuilding(resident);
                    BlockPos workPos = ColonyHelper.getBuildingPosition(work);

                    double distance = ColonyHelper.distance(
                            group.getPosition(),
                            workPos
                    );

                    // ColonyHelper.distance returns a negative value when the distance can't be
                    // computed; that is shown as "Unknown" and not as a negative block count.
                    String distanceText = distance < 0
                            ? "Unknown"
                            : Math.round(distance) + " blocks";

                    source.sendSystemMessage(Component.literal("- " + resident.getName()));
                    source.sendSystemMessage(Component.literal("  Job: " + job));
                    source.sendSystemMessage(Component.literal("  Commute: " + distanceText));
                }
            }

            return 1;
        } catch (Throwable t) {
            source.sendFailure(Component.literal(
                    "CCO residences failed: " + t.getClass().getSimpleName() + " - " + t.getMessage()
            ));
            return 0;
        }
    }

    /**
     * Maps any negative value to "Unknown" and prints zero or a positive number as it is; for
     * example -1 becomes "Unknown" and 0 becomes "0".
     */
    private static String formatUnknown(int value) {
        if (value < 0) {
            return "Unknown";
        }

        return String.valueOf(value);
    }
}
