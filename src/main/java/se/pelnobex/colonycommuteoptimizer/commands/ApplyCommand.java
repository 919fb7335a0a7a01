/*
 * Runs the whole optimization for the calling player's colony and applies it. Residences are
 * gathered, a plan is built from them, and the swap suggestions of every move group are flattened
 * into one list. That list is handed to ColonyHelper in a single call. Chat messages report each
 * outcome. The result is 1 when there is nothing to do or the apply finishes, and 0 on a missing
 * colony, a stopped apply or any thrown error.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.IColony;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

public class ApplyCommand
{
    public static int execute(final CommandSourceStack source)
    {
        try
        {
            // Throws when the source is not a player; the catch at the end turns that into a
            // failure message.
            final ServerPlayer player = source.getPlayerOrException();
            final IColony colony = ColonyHelper.getPlayerColony(player);

            if (colony == null)
            {
                source.sendFailure(Component.literal("No colony found for this player."));
                return 0;
            }

            final List<ResidenceGroup> residences = ResidenceDatabase.build(colony);
            final OptimizationPlan plan = OptimizationPlanBuilder.build(residences);

            // An empty plan counts as success and returns 1 without touching the colony.
            if (plan.getMoves().isEmpty())
            {
                source.sendSystemMessage(Component.literal("No beneficial moves found."));
                return 1;
            }

            final List<SwapSuggestion> allSuggestions = new ArrayList<>();

            // A move group can hold several suggestions. The reported citizen count is the size of
            // this flat list, not the number of groups; for example, two groups of three
            // suggestions report 2 groups and 6 citizens.
            for (OptimizationMove move : plan.getMoves())
            {
                allSuggestions.addAll(move.getSuggestions());
            }

            source.sendSystemMessage(
                Component.literal(
                    "Applying optimization with "
                        + plan.getMoves().size() + " move groups and "
                        + allSuggestions.size() + " citizens..."
                )
            );

            // All suggestions go to the helper at once; the boolean says whether it got through
            // them all.
            final boolean applied = ColonyHelper.applyOptimizationPlan(allSuggestions);

            if (!applied)
            {
                // The reason shown is whatever applyOptimizationPlan left in the static
                // lastApplyError field.
                source.sendFailure(
                    Component.literal("Apply stopped before completion. "
                        + ColonyHelper.lastApplyError)
                );

                return 0;
            }

            // The saving comes from the plan summary computed before applying, rounded to whole
            // blocks.
            source.sendSystemMessage(
                Component.literal(
                    "Move Complete. "
                        + allSuggestions.size()
                        + " total moves made, saved "
                        + Math.round(plan.getSummary().getTotalSaving())
                        + " blocks."
                )
            );

            return 1;
        }
        catch (Throwable error)
        {
            // Catching Throwable keeps any error from escaping the command; its class name and
            // message are reported, and 0 is returned.
            source.sendFailure(
                Component.literal(
                    "CCO apply failed: "
                        + error.getClass().getSimpleName()
                        + " - " + error.getMessage()
                )
            );

            return 0;
        }
    }
}
