/*
 * Hooks the /cco tree into NeoForge command registration. The annotated subscriber receives each
 * RegisterCommandsEvent, passes its dispatcher to CcoCommands.register, and then logs that
 * registration ran.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

@EventBusSubscriber(modid = ColonyCommuteOptimizer.MODID)
public class CommandEvents {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CcoCommands.register(event.getDispatcher());
        ColonyCommuteOptimizer.LOGGER.info("[CCO] Registered /cco command");
    }
}
