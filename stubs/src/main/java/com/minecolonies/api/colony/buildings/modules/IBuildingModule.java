// Stand-in for MineColonies' IBuildingModule: one module of a building.
package com.minecolonies.api.colony.buildings.modules;

public interface IBuildingModule {
}
