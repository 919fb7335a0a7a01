/*
 * Runs the preview command for the calling player's colony and sends the resulting plan to chat.
 * It builds the residence groups, passes them to the plan builder, and prints the result with a
 * fixed title.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.IColony;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

public class PreviewCommand {

    /**
     * Returns 1 on success and 0 on any failure. A missing colony or any Throwable is reported to
     * the source as a failure message.
     */
    public static int execute(CommandSourceStack source) {
        try {
            // Throws when the command comes from a non-player source; the catch below turns that
            // into a failure message.
            ServerPlayer player = source.getPlayerOrException();

            IColony colony = ColonyHelper.getPlayerColony(player);

            if (colony == null) {
                source.sendFailure(Component.literal("No colony found for this player."));
                return 0;
            }

            List<ResidenceGroup> residences = ResidenceDatabase.build(colony);
            // The builder consumes the residence list exactly as the database returned it.
            OptimizationPlan plan = OptimizationPlanBuilder.build(residences);

            PlanMessageHelper.printPlan(
                    source,
                    plan,
                    "CCO Preview"
            );

            return 1;
        } catch (Throwable t) {
            source.sendFailure(Component.literal(
                    "CCO preview failed: " + t.getClass().getSimpleName() + " - " + t.getMessage()
            ));
            return 0;
        }
    }
}
