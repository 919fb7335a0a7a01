// Stand-in for MineColonies' IColonyManager: finds colonies.
package com.minecolonies.api.colony;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    /** The colony the player owns in that world, or null. */
    IColony getIColonyByOwner(Level level, Player owner);
}
