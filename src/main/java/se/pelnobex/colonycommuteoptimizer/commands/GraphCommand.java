/*
 * Prints the commute graph for the player's colony. Residence groups are gathered,
 * CommuteGraphBuilder turns them into citizen and residence nodes, and the graph's counts are
 * written to chat. Each residence then follows with its occupancy and residents. Any throwable is
 * caught and reported with its class and message, returning 0; success returns 1.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.IColony;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CitizenNode;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraph;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.CommuteGraphBuilder;
import se.pelnobex.colonycommuteoptimizer.optimizer.model.ResidenceNode;

public class GraphCommand
{
    public static int execute(final CommandSourceStack source)
    {
        try
        {
            // Throws for non-player sources; the catch below reports that as a failure.
            final ServerPlayer player = source.getPlayerOrException();

            final IColony colony =
                ColonyHelper.getPlayerColony(player);

            if (colony == null)
            {
                source.sendFailure(
                    Component.literal("No colony found for this player.")
                );
                return 0;
            }

            // The same residence gathering that ApplyCommand feeds to the plan builder, so this
            // view shows the optimizer's input.
            List<ResidenceGroup> residences = ResidenceDatabase.build(colony);

            final CommuteGraph graph = CommuteGraphBuilder.build(residences);

            source.sendSystemMessage(
                Component.literal("========== CCO Graph ==========")
            );

            source.sendSystemMessage(
                Component.literal("Citizens: " + graph.getCitizens().size())
            );

            source.sendSystemMessage(
                Component.literal("Residences: " + graph.getResidences().size())
            );

            for (ResidenceNode residence : graph.getResidences())
            {
                // A single-space line separates residences in chat.
                source.sendSystemMessage(Component.literal(" "));

                // Shown as residents over capacity: a residence with three residents and capacity
                // 4 prints its label followed by "3/4".
                source.sendSystemMessage(
                    Component.literal(
                        residence.getLabel()
                            + "  "
                            + residence.getResidents().size()
                            + "/"
                            + residence.getCapacity()
                    )
                );

                for (CitizenNode citizen : residence.getResidents())
                {
                    // Each resident is listed with its job name in parentheses.
                    source.sendSystemMessage(
                        Component.literal(
                            "  - "
                                + citizen.getName()
                                + " ("
                                + citizen.getJobName()
                                + ")"
                        )
                    );
                }
            }

            return 1;
        }
        catch (Throwable error)
        {
            source.sendFailure(
                Component.literal(
                    "CCO graph failed: "
                        + error.getClass().getSimpleName()
                        + " - "
                        + error.getMessage()
                )
            );

            return 0;
        }
    }
}
