// Stand-in for MineColonies' WindowMainPage: the Town Hall's main page, on its own stand-in layout
// layoutactions.xml, showing the colony's name.
package com.minecolonies.core.client.gui.townhall;

import com.ldtteam.blockui.controls.Text;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

import net.minecraft.network.chat.Component;

public class WindowMainPage extends AbstractWindowTownHall {
    public WindowMainPage(BuildingTownHall.View building) {
        super(building, "layoutactions.xml");
        findPaneOfTypeByID("colonyname", Text.class).setText(Component.literal(building.getColony().getName()));
    }

    @Override
    protected String getWindowId() {
        return "actions";
    }
}
