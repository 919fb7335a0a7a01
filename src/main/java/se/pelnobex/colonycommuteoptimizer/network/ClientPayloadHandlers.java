/*
 * Client-side handlers for the two server-to-client payloads. Each one wraps its work in
 * enqueueWork so that it runs on the client main thread and not the network thread. The two
 * handlers feed different views: the stored latest result with the Town Hall window, and a freshly
 * opened screen.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import se.pelnobex.colonycommuteoptimizer.client.CommuteOptimizerScreen;
import se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationStore;
import se.pelnobex.colonycommuteoptimizer.client.townhall.WindowCommuteOptimizer;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationResult;
import se.pelnobex.colonycommuteoptimizer.optimizer.OptimizationSummary;

public class ClientPayloadHandlers {
    private ClientPayloadHandlers() {}

    /**
     * Copies the applied totals and the details text into LatestOptimizationStore, then redraws
     * the optimizer window if it is open.
     */
    public static void handleOptimizationApplied(final OptimizationAppliedPayload payload, final IPayloadContext context) {
        context.enqueueWork(() ->
        {
            // The store must be set before the refresh, because the refreshed window shows
            // whatever the store holds at that moment.
            LatestOptimizationStore.set(
                    payload.moveGroups(),
                    payload.peopleMoved(),
                    payload.totalSaving(),
                    payload.detailsText()
            );

            // Updates the in-game Town Hall window immediately if it's open.
            WindowCommuteOptimizer.refreshActiveWindow();
        });
    }


    /**
     * Opens a new CommuteOptimizerScreen from the payload's totals. The result gets an empty move
     * list because this payload sends no per-citizen moves, only the preformatted preview text.
     */
    public static void handleOpenOptimizerScreen(
            OpenOptimizerScreenPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();

            var summary = new OptimizationSummary(
                    payload.moveGroups(),
                    payload.peopleMoved(),
                    payload.totalSaving()
            );

            var result = new OptimizationResult(
                    summary,
                    List.of()
            );

            // The screen shown right now is passed in as the first argument, and it may be null
            // when no screen is open.
            minecraft.setScreen(new CommuteOptimizerScreen(
                    minecraft.screen,
                    result,
                    payload.previewText()
            ));
        });
    }

}
