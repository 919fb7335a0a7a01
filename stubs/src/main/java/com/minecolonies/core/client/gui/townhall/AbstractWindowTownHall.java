// Stand-in for MineColonies' AbstractWindowTownHall: a Town Hall page loaded from the layout
// minecolonies:gui/townhall/<page>. Like the real one it looks up the page's own tab panes, X0
// (image), X and X1 (buttons) for X = getWindowId(), and marks that tab as the open one. Buttons
// registered by id run their action when clicked; the "actions" tab goes back to the main page.
package com.minecolonies.core.client.gui.townhall;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.ButtonImage;
import com.ldtteam.blockui.controls.Image;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractWindowTownHall extends BOWindow {
    protected final BuildingTownHall.View building;
    private final Map<String, Runnable> buttons = new HashMap<>();

    protected AbstractWindowTownHall(BuildingTownHall.View building, String page) {
        super(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/townhall/" + page));
        this.building = building;

        String tab = getWindowId();
        findPaneOfTypeByID(tab + "0", Image.class);
        findPaneOfTypeByID(tab, ButtonImage.class);
        ButtonImage openTab = findPaneOfTypeByID(tab + "1", ButtonImage.class);
        openTab.setLabel("> " + openTab.getLabel());

        if (!"actions".equals(tab)) {
            registerButton("actions", () -> new WindowMainPage(building).open());
        }
    }

    protected abstract String getWindowId();

    public void registerButton(String id, Runnable action) {
        buttons.put(id, action);
    }

    @Override
    public void onButtonClicked(Button button) {
        Runnable action = buttons.get(button.getID());
        if (action != null) {
            action.run();
        }
    }
}
