/*
 * Formats an optimization plan as chat lines sent to a command source, shared by the preview and
 * solver-debug commands. It first prints the title banner and the plan's totals, stops there when
 * the plan is empty, and otherwise lists move groups, each followed by its individual suggestions.
 * Distances and savings are rounded to whole numbers with Math.round only for display; the plan
 * itself is just read and never changed.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationMove;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.SwapSuggestion;

/**
 * Static utility; the private constructor keeps it from being instantiated.
 */
public class PlanMessageHelper {

    private PlanMessageHelper() {
    }

    public static void printPlan(
            CommandSourceStack source,
            OptimizationPlan plan,
            String title
    ) {
        source.sendSystemMessage(Component.literal("========== " + title + " =========="));

        source.sendSystemMessage(Component.literal("Move groups: " + plan.getMoveCount()));
        source.sendSystemMessage(Component.literal("People moved: " + plan.getPeopleMoved()));
        // Math.round turns the double total into a whole number, so 42.6 prints as "43 blocks".
        source.sendSystemMessage(Component.literal("Total saving: " + Math.round(plan.getTotalSaving()) + " blocks"));

        // The totals are still printed for an empty plan, so the player sees zeros before the "no
        // moves" line.
        if (plan.isEmpty()) {
            source.sendSystemMessage(Component.literal("No valid moves found."));
            return;
        }

        int shown = 0;

        // Only the first 10 move groups are listed
        for (OptimizationMove move : plan.getMoves()) {
            // The overflow notice uses getMoveCount rather than counting the rest of the list.
            // With 14 groups it prints "...and 4 more." after the tenth. With exactly 10 groups
            // the loop ends on its own and no notice appears.
            if (shown >= 10) {
                source.sendSystemMessage(Component.literal(
                        "...and " + (plan.getMoveCount() - shown) + " more."
                ));
                break;
            }

            source.sendSystemMessage(Component.literal("----------------"));
            // The group number is shown 1-based, while the shown counter starts at 0.
            source.sendSystemMessage(Component.literal("Move group #" + (shown + 1)));
            source.sendSystemMessage(Component.literal("People moved: " + move.size()));
            source.sendSystemMessage(Component.literal(
                    "Group saving: " + Math.round(move.getTotalSaving()) + " blocks"
            ));

            for (SwapSuggestion suggestion : move.getSuggestions()) {
                // A blank line separates one citizen's suggestion from the next inside the group.
                source.sendSystemMessage(Component.literal(" "));
                source.sendSystemMessage(Component.literal(suggestion.getCitizen().getName()));
                source.sendSystemMessage(Component.literal(
                        "From: " + suggestion.getCurrentResidence().getLabel()
                ));
                source.sendSystemMessage(Component.literal(
                        "To: " + suggestion.getSuggestedResidence().getLabel()
                ));
                source.sendSystemMessage(Component.literal(
                        Math.round(suggestion.getCurrentDistance())
                                + " -> "
                                + Math.round(suggestion.getSuggestedDistance())
                                + " blocks"
                ));
                source.sendSystemMessage(Component.literal(
                        "Saving: " + Math.round(suggestion.getSavings()) + " blocks"
                ));
            }

            // The counter is only incremented after a group is fully printed, so it equals the
            // number of groups already listed when the limit check runs.
            shown++;
        }
    }
}
