/*
 * Town-hall tab that shows the client's latest optimization result and offers three buttons. One
 * button sends a request payload to the server, one opens a detail screen for the stored result,
 * and one opens an about screen. When the window opens it records itself as the active window.
 * That lets refreshActiveWindow rewrite its three text panes after the stored result changes. The
 * panes are filled from LatestOptimizationStore on each update rather than from a cached copy, so
 * they always reflect whatever was last set.
 */
package se.pelnobex.colonycommuteoptimizer.client.townhall;

import com.ldtteam.blockui.controls.Text;
import com.minecolonies.core.client.gui.townhall.AbstractWindowTownHall;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import se.pelnobex.colonycommuteoptimizer.client.AboutCcoScreen;
import se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationScreen;
import se.pelnobex.colonycommuteoptimizer.client.LatestOptimizationStore;
import se.pelnobex.colonycommuteoptimizer.network.RequestOptimizerScreenPayload;

public class WindowCommuteOptimizer extends AbstractWindowTownHall
{
    private static final String WINDOW_ID = "commuteoptimizer";
    private static final String LAYOUT_FILE = "layoutcommuteoptimizer.xml";
    /**
     * Minute precision; the stored epoch time is converted through the system default zone before
     * formatting.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Assigned in onOpened and not reset anywhere in this class, so refreshActiveWindow updates
     * the last window that was opened.
     */
    private static WindowCommuteOptimizer activeWindow;

    public WindowCommuteOptimizer(final BuildingTownHall.View buildingView)
    {
        super(buildingView, LAYOUT_FILE);

        // Only sends a request payload to the server; nothing is opened on the client by this
        // button.
        registerButton("openoptimizer", () ->
            PacketDistributor.sendToServer(new RequestOptimizerScreenPayload()));

        registerButton("viewdetails", this::openLatestDetails);
        registerButton("aboutcco", this::openAbout);
    }

    @Override
    public void onOpened()
    {
        super.onOpened();
        // Recorded before the first update so that any later refreshActiveWindow call reaches this
        // window.
        activeWindow = this;
        updateLatestOptimization();
    }

    public static void refreshActiveWindow()
    {
        if (activeWindow != null)
        {
            activeWindow.updateLatestOptimization();
        }
    }

    private void openLatestDetails()
    {
        // Without a stored result the button does nothing.
        if (!LatestOptimizationStore.hasLatest())
        {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        // The current screen is passed along with the stored record when the details screen is
        // created.
        minecraft.setScreen(new LatestOptimizationScreen(minecraft.screen, LatestOptimizationStore.get()));
    }

    private void openAbout()
    {
        final Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new AboutCcoScreen(minecraft.screen));
    }

    private void updateLatestOptimization()
    {
        // The three panes are looked up by id in the layout on every update, so their ids must
        // match the layout file.
        final Text latestStatus = findPaneOfTypeByID("lateststatus", Text.class);
        final Text latestSummary = findPaneOfTypeByID("latestsummary", Text.class);
        final Text latestTime = findPaneOfTypeByID("latesttime", Text.class);

        // Empty store: placeholder text is shown and the time pane is blanked, so no stale time
        // remains from an earlier state.
        if (!LatestOptimizationStore.hasLatest())
        {
            latestStatus.setText(Component.literal("No optimization has been applied this session."));
            latestSummary.setText(Component.literal("Run the optimizer to create a result."));
            latestTime.setText(Component.empty());
            return;
        }

        final LatestOptimizationStore.LatestOptimization latest = LatestOptimizationStore.get();

        latestStatus.setText(Component.literal("Latest optimization completed successfully"));

        // Example: 12 moved, saving 340, 3 groups gives "12 citizens moved · 340 blocks saved · 3
        // groups".
        latestSummary.setText(Component.literal(
                latest.peopleMoved() + " citizens moved · "
                        + latest.totalSaving() + " blocks saved · "
                        + latest.moveGroups() + " groups"
        ));

        // Epoch milliseconds from the record are shown in the machine's local time zone.
        final String completedAt = TIME_FORMAT.format(
                Instant.ofEpochMilli(latest.completedAtMillis())
                        .atZone(ZoneId.systemDefault())
        );

        latestTime.setText(Component.literal("Completed: " + completedAt));
    }

    @Override
    protected String getWindowId()
    {
        return WINDOW_ID;
    }
}
