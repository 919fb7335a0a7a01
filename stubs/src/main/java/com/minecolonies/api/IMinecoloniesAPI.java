// Stand-in for MineColonies' API entry point: the colony manager of the running game.
package com.minecolonies.api;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.core.colony.ColonyManager;

public interface IMinecoloniesAPI {
    static IMinecoloniesAPI getInstance() {
        return ColonyManager.API;
    }

    IColonyManager getColonyManager();
}
