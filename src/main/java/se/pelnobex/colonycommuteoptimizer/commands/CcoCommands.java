/*
 * Builds the /cco command tree on a Brigadier dispatcher. The bare command and most subcommands
 * delegate to their own classes, each given the command source; gui goes to
 * OptimizerScreenService. The colony, citizens, commute and analyze subcommands are written inline
 * here and share one pattern. Each resolves the player, which throws if the source is not a
 * player, and looks up the player's colony through ColonyHelper. It reports a failure and returns
 * 0 when there is no colony; otherwise it prints chat lines and returns 1.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.CitizenCommute;
import se.pelnobex.colonycommuteoptimizer.optimizer.CommuteAnalyzer;
import se.pelnobex.colonycommuteoptimizer.server.OptimizerScreenService;

public class CcoCommands {
    /**
     * Must receive the dispatcher handed out at command registration; every node in the tree is a
     * literal with no arguments.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Registers one root literal, cco. Bare /cco runs RootCommand, and each child either
        // delegates to a command class or runs one of the inline lambdas below.
        dispatcher.register(
            Commands.literal("cco")
                .executes(context -> RootCommand.execute(context.getSource()))
                .then(
                    Commands.literal("preview")
                        .executes(context -> PreviewCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("gui")
                        .executes(context -> {
                            // getPlayerOrException throws a CommandSyntaxException for non-player
                            // sources, and no catch surrounds it here, so it propagates out of the
                            // lambda.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // The boolean from openForPlayer becomes the command result: 1 when it
                            // returns true, 0 otherwise.
                            return OptimizerScreenService.openForPlayer(player) ? 1 : 0;
                        })
                )
                .then(
                    Commands.literal("debug")
                        .executes(context -> DebugCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("colony")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            IColony colony = ColonyHelper.getPlayerColony(player);

                            // The same no-colony guard appears in each inline subcommand;
                            // returning 0 marks the command as failed.
                            if (colony == null) {
                                context.getSource().sendFailure(
                                    Component.literal("No colony found for this player.")
                                );
                                return 0;
                            }

                            // Prints the colony's name and then its numeric ID on separate lines.
                            context.getSource().sendSystemMessage(
                                Component.literal("Colony found: " + colony.getName())
                            );

                            context.getSource().sendSystemMessage(
                                Component.literal("Colony ID: " + colony.getID())
                            );

                            return 1;
                        })
                )
                .then(
                    Commands.literal("citizens")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            IColony colony = ColonyHelper.getPlayerColony(player);

                            if (colony == null) {
                                context.getSource().sendFailure(
                                    Component.literal("No colony found for this player.")
                                );
                                return 0;
                            }

                            // Prints the total count first, then at most ten names.
                            Collection<ICitizenData> citizens = ColonyHelper.getCitizens(colony);

                            context.getSource().sendSystemMessage(
                                Component.literal("Citizens found: " + citizens.size())
                            );

                            // Counts printed names so the listing can stop after the first ten in
                            // the collection's iteration order.
                            int count = 0;

                            for (ICitizenData citizen : citizens) {
                                // Example: with 14 citizens, ten names print, then count is 10 and
                                // "...and 4 more." appears. With ten or fewer citizens this never
                                // fires and no tail line is printed.
                                if (count >= 10) {
                                    context.getSource().sendSystemMessage(
                                        Component.literal("...and " + (citizens.size() - count) + " more.")
                                    );
                                    break;
                                }

                                context.getSource().sendSystemMessage(
                                    Component.literal("- " + citizen.getName())
                                );

                                count++;
                            }

                            return 1;
                        })
                )
                .then(
                    Commands.literal("commute")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            IColony colony = ColonyHelper.getPlayerColony(player);

                            if (colony == null) {
                                context.getSource().sendFailure(
                                    Component.literal("No colony found for this player.")
                                );
                                return 0;
                            }

                            // Each of the first ten citizens gets a block of five lines after a
                            // separator: name, job, home, work and distance.
                            Collection<ICitizenData> citizens = ColonyHelper.getCitizens(colony);

                            context.getSource().sendSystemMessage(
                                Component.literal("Commute scan, first 10 citizens:")
                            );

                            int count = 0;

                            for (ICitizenData citizen : citizens) {
                                if (count >= 10) {
                                    context.getSource().sendSystemMessage(
                                        Component.literal("...and " + (citizens.size() - count) + " more.")
                                    );
                                    break;
                                }

                                // Home and work are fetched separately and passed on to the
                                // position, name and distance helpers just as they come back.
                                IBuilding home = ColonyHelper.getHomeBuilding(citizen);
                                IBuilding work = ColonyHelper.getWorkBuilding(citizen);

                                BlockPos homePos = ColonyHelper.getBuildingPosition(home);
                                BlockPos workPos = ColonyHelper.getBuildingPosition(work);

                                // Distance between the two building positions as computed by
                                // ColonyHelper.
                                double distance = ColonyHelper.distance(homePos, workPos);

                                // A negative distance is shown as Unknown. Anything else is
                                // rounded with Math.round, so 12.5 shows as "13 blocks".
                                String distanceText =
                                    distance < 0
                                        ? "Unknown"
                                        : Math.round(distance) + " blocks";

                                context.getSource().sendSystemMessage(
                                    Component.literal("----------------")
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal(citizen.getName())
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal("Job: " + ColonyHelper.getCitizenJobName(citizen))
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal("Home: " + ColonyHelper.getBuildingNameWithPosition(home))
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal("Work: " + ColonyHelper.getBuildingNameWithPosition(work))
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal("Distance: " + distanceText)
                                );

                                count++;
                            }

                            return 1;
                        })
                )
                .then(
                    Commands.literal("analyze")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            IColony colony = ColonyHelper.getPlayerColony(player);

                            if (colony == null) {
                                context.getSource().sendFailure(
                                    Component.literal("No colony found for this player.")
                                );
                                return 0;
                            }

                            // The analyze path uses CommuteAnalyzer's list of commutes rather than
                            // walking citizens itself.
                            List<CitizenCommute> commutes =
                                CommuteAnalyzer.analyze(colony);

                            // An empty list is reported as a failure, which also keeps the average
                            // below from dividing by zero.
                            if (commutes.isEmpty()) {
                                context.getSource().sendFailure(
                                    Component.literal("No valid worker commutes found.")
                                );
                                return 0;
                            }

                            // Sum of all analyzed distances. For example, distances 10, 20 and 45
                            // give a total of 75 and an average of 25.
                            double total =
                                commutes.stream()
                                    .mapToDouble(CitizenCommute::getDistance)
                                    .sum();

                            // commutes is non-empty here, so the divisor is at least 1.
                            double average = total / commutes.size();

                            context.getSource().sendSystemMessage(
                                Component.literal("========== CCO Analyze ==========")
                            );

                            context.getSource().sendSystemMessage(
                                Component.literal("Workers analyzed: " + commutes.size())
                            );

                            // Total and average are rounded only for display; nothing else uses
                            // the rounded values.
                            context.getSource().sendSystemMessage(
                                Component.literal(
                                    "Total commute: " +
                                        Math.round(total) +
                                        " blocks"
                                )
                            );

                            context.getSource().sendSystemMessage(
                                Component.literal(
                                    "Average commute: " +
                                        Math.round(average) +
                                        " blocks"
                                )
                            );

                            context.getSource().sendSystemMessage(
                                Component.literal("Worst commuters:")
                            );

                            // Sorts a new stream by distance, longest first, and keeps at most
                            // five. Equal distances keep their list order because sorted is stable
                            // on an ordered stream.
                            List<CitizenCommute> worstFive =
                                commutes.stream()
                                    .sorted(
                                        Comparator
                                            .comparingDouble(
                                                CitizenCommute::getDistance
                                            )
                                            .reversed()
                                    )
                                    .limit(5)
                                    .toList();

                            // Ranks start at 1 and follow the sorted order.
                            int rank = 1;

                            // Each entry prints a ranked name and distance line, then indented
                            // home and work lines.
                            for (CitizenCommute commute : worstFive) {
                                context.getSource().sendSystemMessage(
                                    Component.literal(
                                        rank + ". " +
                                            commute.getCitizen().getName() +
                                            " - " +
                                            Math.round(
                                                commute.getDistance()
                                            ) +
                                            " blocks"
                                    )
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal(
                                        "   Home: " +
                                            ColonyHelper.getBuildingNameWithPosition(
                                                commute.getHome()
                                            )
                                    )
                                );

                                context.getSource().sendSystemMessage(
                                    Component.literal(
                                        "   Work: " +
                                            ColonyHelper.getBuildingNameWithPosition(
                                                commute.getWork()
                                            )
                                    )
                                );

                                rank++;
                            }

                            return 1;
                        })
                )
                .then(
                    Commands.literal("residences")
                        .executes(context -> ResidencesCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("inspect")
                        .executes(context -> InspectCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("apply")
                        .executes(context -> ApplyCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("graph")
                        .executes(context -> GraphCommand.execute(context.getSource()))
                )
                .then(
                    Commands.literal("solverdebug")
                        .executes(context -> SolverDebugCommand.execute(context.getSource()))
                )
        );
    }
}
