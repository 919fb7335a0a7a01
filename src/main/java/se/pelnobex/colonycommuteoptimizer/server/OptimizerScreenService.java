/*
 * Prepares the optimizer screen on the server for one player. It finds the player's colony, builds
 * the residence data and an optimization plan from it, then sends the client a payload with the
 * plan's summary figures and a preview text. The preview lists each move group and, under it, each
 * suggested swap with the citizen, both residences with their positions, and the change in
 * distance.
 */
package se.pelnobex.colonycommuteoptimizer.server;

import com.minecolonies.api.colony.IColony;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.network.OpenOptimizerScreenPayload;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationSummary;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

/**
 * Server-side logic for opening and preparing the optimizer screen.
 */
public final class OptimizerScreenService {

    private OptimizerScreenService() {
    }

    /**
     * Returns false without sending a payload for a null player, or for a player with no colony,
     * who also gets a chat message; otherwise it sends the payload and returns true.
     */
    public static boolean openForPlayer(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        IColony colony = ColonyHelper.getPlayerColony(player);

        if (colony == null) {
            player.sendSystemMessage(Component.literal("No colony found for this player."));
            return false;
        }

        List<ResidenceGroup> residences = ResidenceDatabase.build(colony);
        OptimizationPlan plan = OptimizationPlanBuilder.build(residences);
        OptimizationSummary summary = plan.getSummary();

        String previewText = buildPreviewText(plan);

        // The total saving is rounded to the nearest whole number before the int cast: 12.5
        // becomes 13 and 12.4 becomes 12.
        PacketDistributor.sendToPlayer(
                player,
                new OpenOptimizerScreenPayload(
                        summary.getMoveGroups(),
                        summary.getPeopleMoved(),
                        (int) Math.round(summary.getTotalSaving()),
                        previewText
                )
        );

        return true;
    }

    /**
     * Builds the multi-line text the client shows; a plan with no moves yields an empty string.
     */
    private static String buildPreviewText(OptimizationPlan plan) {
        StringBuilder previewText = new StringBuilder();
        // Groups are numbered from 1 in the order the plan returns its moves.
        int groupNumber = 1;

        for (OptimizationMove move : plan.getMoves()) {
            // Each suggestion block below ends with an extra newline, so the entries under a group
            // heading are separated by blank lines.
            previewText.append("Group ").append(groupNumber).append("\n");

            for (SwapSuggestion suggestion : move.getSuggestions()) {
                previewText.append(suggestion.getCitizen().getName()).append("\n")
                        .append("From: ").append(suggestion.getCurrentResidence().getLabel()).append("\n")
                        .append(suggestion.getCurrentResidence().getPositionText()).append("\n")
                        .append("To: ").append(suggestion.getSuggestedResidence().getLabel()).append("\n")
                        .append(suggestion.getSuggestedResidence().getPositionText()).append("\n");

                // Each value is rounded on its own, so the shown saving need not equal the
                // difference of the shown distances: distances 10.4 and 5.6 show as 10 and 6,
                // while a saving of 4.8 shows as 5.
                long currentDistance = Math.round(suggestion.getCurrentDistance());
                long targetDistance = Math.round(suggestion.getSuggestedDistance());
                long saving = Math.round(suggestion.getSavings());

                // The plus sign is added only for zero or positive savings; negative ones already
                // carry a minus, and a zero saving shows as "+0".
                previewText.append(currentDistance)
                        .append(" -> ")
                        .append(targetDistance)
                        .append(" blocks (")
                        .append(saving >= 0 ? "+" : "")
                        .append(saving)
                        .append(")")
                        .append("\n\n");
            }

            groupNumber++;
        }

        return previewText.toString();
    }
}
