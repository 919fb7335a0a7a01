// Stand-in for NeoForge's ConfigurationScreen: lists each config entry of the mod with its
// current value, and a Done button back to the screen it was opened from.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Shows each value as read-only text under its file name, with only a Done button, whereas
 * NeoForge's screen offers a button per config type that opens editable entry lists.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(width / 2 - 100, height - 26, 200, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title.getString(), width / 2, 8, 0xFFFFFF);
        int y = 24;
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawString(font, config.getFileName(), 20, y, 0xFFFF99);
            y += 12;
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                graphics.drawString(font, value.getPath() + " = " + value.get(), 30, y, 0xCCCCCC);
                y += 10;
            }
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
