/*
 * Registers the mod's four custom payloads when the mod event bus fires
 * RegisterPayloadHandlersEvent. Two go from server to client (open screen, optimization applied)
 * and two go from client to server (apply, request screen). Each registration ties a type ID to
 * its codec and its handler.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

@EventBusSubscriber(
        modid = ColonyCommuteOptimizer.MODID,
        bus = EventBusSubscriber.Bus.MOD
)
public final class NetworkEvents {

    private NetworkEvents() {
    }

    @SubscribeEvent
    public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version for every payload below, and NeoForge compares it with the
        // other side's version when a connection is made. A change to any codec here needs a new
        // string so that mismatched sides can be told apart.
        final PayloadRegistrar registrar = event.registrar("1");

        // playToClient handlers run on the receiving client, and playToServer handlers run on the
        // server for the sending player.
        registrar.playToClient(
                OpenOptimizerScreenPayload.TYPE,
                OpenOptimizerScreenPayload.STREAM_CODEC,
                ClientPayloadHandlers::handleOpenOptimizerScreen
        );

        registrar.playToClient(
                OptimizationAppliedPayload.TYPE,
                OptimizationAppliedPayload.STREAM_CODEC,
                ClientPayloadHandlers::handleOptimizationApplied
        );

        registrar.playToServer(
                ApplyOptimizationPayload.TYPE,
                ApplyOptimizationPayload.STREAM_CODEC,
                ServerPayloadHandlers::handleApplyOptimization
        );

        registrar.playToServer(
                RequestOptimizerScreenPayload.TYPE,
                RequestOptimizerScreenPayload.STREAM_CODEC,
                ServerPayloadHandlers::handleRequestOptimizerScreen
        );

    }
}
