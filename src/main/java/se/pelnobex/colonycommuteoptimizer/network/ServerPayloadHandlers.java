/*
 * Server-side handlers for the two client requests, each running inside enqueueWork on the server
 * thread. An apply request looks up the sender's colony, builds residences and a plan, and runs
 * ApplyCommand with the player's command source. If the plan is non-empty and the command returns
 * 1, it sends an OptimizationAppliedPayload holding totals and the text made by
 * buildAppliedDetails. A screen request is handed straight to OptimizerScreenService.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import com.minecolonies.api.colony.IColony;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import se.pelnobex.colonycommuteoptimizer.commands.ApplyCommand;
import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;
import se.pelnobex.colonycommuteoptimizer.server.OptimizerScreenService;

public final class ServerPayloadHandlers {
    private ServerPayloadHandlers() {}

    public static void handleApplyOptimization(
            final ApplyOptimizationPayload payload,
            final IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            // For a play-to-server payload, context.player() is the sending player, so the cast to
            // ServerPlayer holds here.
            ServerPlayer player = (ServerPlayer) context.player();
            // Using the player's own command source makes both the failure below and the command's
            // feedback go to that player.
            CommandSourceStack source = player.createCommandSourceStack();

            IColony colony = ColonyHelper.getPlayerColony(player);
            if (colony == null) {
                source.sendFailure(Component.literal("No colony found for this player."));
                return;
            }

            // The plan is built here to count and describe the moves, while ApplyCommand is given
            // only the source.
            List<ResidenceGroup> residences = ResidenceDatabase.build(colony);
            OptimizationPlan plan = OptimizationPlanBuilder.build(residences);

            // With an empty plan the command still runs, so its own message reaches the player,
            // but no applied payload is sent.
            if (plan.isEmpty()) {
                ApplyCommand.execute(source);
                return;
            }

            int applyResult = ApplyCommand.execute(source);
            // Only a return value of 1 counts as success, and any other value leaves the client
            // without an applied payload.
            if (applyResult != 1) {
                return;
            }

            // These totals come from the plan built before the command ran.
            int moveGroups = plan.getMoveCount();
            int peopleMoved = plan.getPeopleMoved();
            int totalSaving = (int) Math.round(plan.getTotalSaving());
            String detailsText = buildAppliedDetails(plan);

            PacketDistributor.sendToPlayer(
                    player,
                    new OptimizationAppliedPayload(
                            moveGroups,
                            peopleMoved,
                            totalSaving,
                            detailsText
                    )
            );
        });
    }

    public static void handleRequestOptimizerScreen(
            final RequestOptimizerScreenPayload payload,
            final IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            OptimizerScreenService.openForPlayer(player);
        });
    }

    /**
     * Makes one block per move, numbered from 1. Each block has a header with the citizen count
     * and the rounded saving, then four lines per suggestion: the name, the current residence, the
     * arrow line to the target residence, and the distances. For a suggestion with distances 40.4
     * and 25.6 and a saving of 14.8, the last line reads "40 -> 26 blocks (+15)".
     */
    private static String buildAppliedDetails(OptimizationPlan plan) {
        StringBuilder details = new StringBuilder();

        int groupNumber = 1;
        for (OptimizationMove move : plan.getMoves()) {
            details.append("Move group ")
                    .append(groupNumber)
                    .append(" | ")
                    .append(move.size())
                    .append(" citizens | ")
                    .append(Math.round(move.getTotalSaving()))
                    .append(" blocks saved")
                    .append("\n");

            for (SwapSuggestion suggestion : move.getSuggestions()) {
                long currentDistance = Math.round(suggestion.getCurrentDistance());
                long targetDistance = Math.round(suggestion.getSuggestedDistance());
                // The saving is rounded on its own, so it need not match the difference of the two
                // rounded distances.
                long saving = Math.round(suggestion.getSavings());

                details.append("  ")
                        .append(suggestion.getCitizen().getName())
                        .append("\n")
                        .append("    ")
                        .append(suggestion.getCurrentResidence().getLabel())
                        .append(" ")
                        .append(suggestion.getCurrentResidence().getPositionText())
                        .append("\n")
                        .append("    -> ")
                        .append(suggestion.getSuggestedResidence().getLabel())
                        .append(" ")
                        .append(suggestion.getSuggestedResidence().getPositionText())
                        .append("\n")
                        .append("    ")
                        .append(currentDistance)
                        .append(" -> ")
                        .append(targetDistance)
                        .append(" blocks (")
                        .append(saving >= 0 ? "+" : "")
                        .append(saving)
                        .append(")")
                        .append("\n");
            }

            details.append("\n");
            groupNumber++;
        }

        // Trimming removes the blank line left after the last group, and an empty plan gives an
        // empty string.
        return details.toString().trim();
    }
}
