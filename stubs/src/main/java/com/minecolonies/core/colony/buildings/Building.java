// Stand-in for MineColonies' building classes: a building of one type at one position, with its
// modules in order. A residence has Home then Living modules; a tavern Living then Tavern modules.
package com.minecolonies.core.colony.buildings;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;
import com.minecolonies.core.colony.buildings.modules.HomeBuildingModule;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.TavernBuildingModule;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Building implements IBuilding {
    private final BlockPos position;
    private final String type;
    private final int level;
    private final List<IBuildingModule> modules;

    public Building(BlockPos position, String type, int level) {
        this.position = position;
        this.type = type;
        this.level = level;
        this.modules = switch (type) {
            case "residence" -> List.of(new HomeBuildingModule(), new LivingBuildingModule());
            case "tavern" -> List.of(new LivingBuildingModule(), new TavernBuildingModule());
            default -> List.of();
        };
    }

    public String getType() {
        return type;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }

    @Override
    public String getBuildingDisplayName() {
        return "com.minecolonies.building." + type;
    }

    @Override
    public int getBuildingLevel() {
        return level;
    }

    @Override
    public List<IBuildingModule> getModules() {
        return modules;
    }

    @Override
    public boolean hasModule(Class<? extends IBuildingModule> moduleType) {
        return getFirstModuleOccurance(moduleType) != null;
    }

    @Override
    public <T extends IBuildingModule> T getFirstModuleOccurance(Class<T> moduleType) {
        for (IBuildingModule module : modules) {
            if (moduleType.isInstance(module)) {
                return moduleType.cast(module);
            }
        }
        return null;
    }

    /** The stand-in game neither saves nor syncs, so a change needs no marking. */
    @Override
    public void markDirty() {
    }
}
