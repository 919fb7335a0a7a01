// Stand-in for MineColonies' colony manager and API instance: the colonies of the running game,
// found by their owner's name.
package com.minecolonies.core.colony;

import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ColonyManager implements IColonyManager {
    public static final ColonyManager INSTANCE = new ColonyManager();
    public static final IMinecoloniesAPI API = () -> INSTANCE;

    private final List<Colony> colonies = new ArrayList<>();

    public void clear() {
        colonies.clear();
    }

    public void addColony(Colony colony) {
        colonies.add(colony);
    }

    @Override
    public IColony getIColonyByOwner(Level level, Player owner) {
        for (Colony colony : colonies) {
            if (colony.getOwner().equals(owner.getScoreboardName())) {
                return colony;
            }
        }
        return null;
    }
}
