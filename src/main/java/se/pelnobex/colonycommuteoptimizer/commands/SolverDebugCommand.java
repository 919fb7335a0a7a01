/*
 * Runs the optimizer once with solver debugging switched on and shows what it recorded.
 * SolverDebug.start must come before the residence database and plan are built, so the messages
 * logged while planning are collected. The collected messages are then sent to chat and saved to a
 * file, and the plan is printed. SolverDebug.stop runs on both the success path and the failure
 * path.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.IColony;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlan;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationPlanBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.SolverDebug;

public class SolverDebugCommand {

    public static int execute(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();

            IColony colony = ColonyHelper.getPlayerColony(player);

            // This return comes before SolverDebug.start, so no debug session is left open here.
            if (colony == null) {
                source.sendFailure(Component.literal("No colony found for this player."));
                return 0;
            }

            // Debugging is switched on before building the residences and plan, so their messages
            // are captured.
            SolverDebug.start();

            List<ResidenceGroup> residences = ResidenceDatabase.build(colony);
            OptimizationPlan plan = OptimizationPlanBuilder.build(residences);

            source.sendSystemMessage(Component.literal("========== CCO Solver Debug =========="));

            // The messages are printed before the plan, in the order SolverDebug returns them.
            for (String message : SolverDebug.getMessages()) {
                source.sendSystemMessage(Component.literal(message));
            }

            Path file = SolverDebug.saveToFile();

            // saveToFile can return null; then only the chat output is given, with no saved-path
            // line.
            if (file != null) {
                source.sendSystemMessage(Component.literal(
                        "Saved full debug log to: " + file.toAbsolutePath()
                ));
            }

            source.sendSystemMessage(Component.literal("========== Result =========="));

            PlanMessageHelper.printPlan(source, plan, "CCO Solver Debug Result");

            // Debugging is turned off after the output is done, so later runs of other commands
            // are not captured.
            SolverDebug.stop();

            return 1;
        } catch (Throwable t) {
            // The catch also calls stop, so an exception during building, printing or saving does
            // not leave debugging switched on.
            SolverDebug.stop();

            source.sendFailure(Component.literal(
                    "CCO solver debug failed: " + t.getClass().getSimpleName() + " - "
                            + t.getMessage()
            ));

            return 0;
        }
    }
}
