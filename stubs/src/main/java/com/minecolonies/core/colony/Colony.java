// Stand-in for MineColonies' Colony: a named colony of an owner, with its citizens and buildings.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.managers.interfaces.IBuildingManager;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class Colony implements IColony {
    private final int id;
    private final String name;
    private final String owner;
    private final List<ICitizenData> citizens = new ArrayList<>();
    private final Map<BlockPos, IBuilding> buildings = new LinkedHashMap<>();

    public Colony(int id, String name, String owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void addBuilding(IBuilding building) {
        buildings.put(building.getPosition(), building);
    }

    public void addCitizen(ICitizenData citizen) {
        citizens.add(citizen);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public ICitizenManager getCitizenManager() {
        // Each call builds a new manager over the live citizen list, whereas MineColonies' Colony
        // returns the one manager it holds.
        return () -> citizens;
    }

    @Override
    public IBuildingManager getServerBuildingManager() {
        return () -> buildings;
    }
}
