/*
 * Answers the bare root command with a fixed loaded message and a success result of 1.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class RootCommand {

    public static int execute(CommandSourceStack source) {
        source.sendSystemMessage(Component.literal(
                "Colony Commute Optimizer v0.1 loaded successfully."
        ));

        return 1;
    }
}
