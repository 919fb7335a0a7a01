package se.pelnobex.colonycommuteoptimizer;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * dist = CLIENT keeps this class from loading on a dedicated server, where client classes such as
 * Minecraft are absent.
 */
@Mod(value = ColonyCommuteOptimizer.MODID, dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = ColonyCommuteOptimizer.MODID, value = Dist.CLIENT)
public class ColonyCommuteOptimizerClient {
    public ColonyCommuteOptimizerClient(ModContainer container) {
        // Allow NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Runs only on the client, so Minecraft.getInstance() and getUser() are available here.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Some client setup code
        ColonyCommuteOptimizer.LOGGER.info("HELLO FROM CLIENT SETUP");
        ColonyCommuteOptimizer.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
