/*
 * Adds an extra image button to the town hall main page window once its constructor has finished.
 * Clicking the button opens the commute optimizer window for the same building view. Hovering over
 * it shows a fixed tooltip.
 */
package se.pelnobex.colonycommuteoptimizer.mixin.client;

import com.ldtteam.blockui.PaneBuilders;
import com.ldtteam.blockui.controls.ButtonImage;
import com.minecolonies.core.client.gui.townhall.WindowMainPage;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;
import se.pelnobex.colonycommuteoptimizer.client.townhall.WindowCommuteOptimizer;

@Mixin(value = WindowMainPage.class, remap = false)
public abstract class WindowMainPageMixin {

    /**
     * The ID lets the injection find a button it has already added, so this window never holds two
     * of them.
     */
    private static final String CCO_BUTTON_ID = "colony_commute_optimizer:button";
    /**
     * The position and size are in the window's own pane coordinates, and the button is an 18 by
     * 18 square.
     */
    private static final int CCO_BUTTON_X = 95;
    private static final int CCO_BUTTON_Y = 206;
    private static final int CCO_BUTTON_SIZE = 18;
    private static final ResourceLocation CCO_BUTTON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(ColonyCommuteOptimizer.MODID, "textures/gui/cco_tab.png");

    /**
     * Injecting at TAIL runs after the constructor body, so the window's panes already exist when
     * this code searches for the ID and adds a child.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void colonyCommuteOptimizer$addButton(BuildingTownHall.View buildingView, CallbackInfo callbackInfo) {
        // Casting through Object is how a mixin reaches its target class from its own instance.
        WindowMainPage window = (WindowMainPage) (Object) this;
        if (window.findPaneByID(CCO_BUTTON_ID) != null) return;
        ButtonImage button = new ButtonImage();
        button.setID(CCO_BUTTON_ID);
        button.setPosition(CCO_BUTTON_X, CCO_BUTTON_Y);
        button.setSize(CCO_BUTTON_SIZE, CCO_BUTTON_SIZE);
        button.setImage(CCO_BUTTON_TEXTURE);
        // The handler captures the constructor's buildingView, so the optimizer window opens for
        // the same building this page was built for.
        button.setHandler(clickedButton -> new WindowCommuteOptimizer(buildingView).open());
        window.addChild(button);
        PaneBuilders.tooltipBuilder().append(Component.literal("Colony Commute Optimizer")).hoverPane(button).build();
    }
}
