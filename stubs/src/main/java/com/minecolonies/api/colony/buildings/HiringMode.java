// Stand-in for MineColonies' HiringMode: how a building takes on citizens; LOCKED takes none.
package com.minecolonies.api.colony.buildings;

public enum HiringMode {
    DEFAULT,
    AUTO,
    MANUAL,
    LOCKED
}
