/*
 * Reports in chat whether the MineColonies API instance can be obtained, returning 1 after
 * reporting. Any throwable during the check becomes a failure message and a result of 0.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.IMinecoloniesAPI;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class DebugCommand {
    public static int execute(CommandSourceStack source) {
        try {
            // A non-null instance counts as available; a null instance is reported as false, not
            // as a failure.
            boolean apiAvailable = IMinecoloniesAPI.getInstance() != null;

            source.sendSystemMessage(
                Component.literal("MineColonies API available: " + apiAvailable)
            );

            return 1;
        } catch (Throwable error) {
            // Only the throwable's class name is shown, not its message.
            source.sendFailure(
                Component.literal(
                    "MineColonies API check failed: "
                        + error.getClass().getSimpleName()
                )
            );

            return 0;
        }
    }
}
