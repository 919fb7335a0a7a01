// Stand-in for MineColonies' BuildingTownHall: only its client-side View, which the Town Hall
// windows are built on.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;

import net.minecraft.core.BlockPos;

public final class BuildingTownHall {
    private BuildingTownHall() {
    }

    /** The client's view of a colony's town hall. */
    public static class View {
        private final IColony colony;
        private final BlockPos position;

        public View(IColony colony, BlockPos position) {
            this.colony = colony;
            this.position = position;
        }

        public IColony getColony() {
            return colony;
        }

        public BlockPos getPosition() {
            return position;
        }
    }
}
