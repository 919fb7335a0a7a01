/*
 * Mod entry point that NeoForge constructs with the mod event bus and container. The constructor
 * subscribes the common-setup handler and registers the COMMON config spec. Both stages only log a
 * marker line.
 */
package se.pelnobex.colonycommuteoptimizer;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(ColonyCommuteOptimizer.MODID)
public class ColonyCommuteOptimizer {
    public static final String MODID = "colony_commute_optimizer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ColonyCommuteOptimizer(IEventBus modEventBus, ModContainer modContainer) {
        // The listener is only registered here; commonSetup runs later, when the bus fires
        // FMLCommonSetupEvent.
        modEventBus.addListener(this::commonSetup);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        LOGGER.info("[CCO] Colony Commute Optimizer constructor loaded.");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[CCO] Colony Commute Optimizer common setup loaded.");
    }
}
