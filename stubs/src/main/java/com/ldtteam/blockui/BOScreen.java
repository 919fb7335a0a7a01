// Stand-in for BlockUI's BOScreen: shows a BlockUI window, centred, as a Minecraft screen.
package com.ldtteam.blockui;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.views.BOWindow;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BOScreen extends Screen {
    private final BOWindow window;

    public BOScreen(BOWindow window) {
        super(Component.literal(window.getClass().getSimpleName()));
        this.window = window;
    }

    public BOWindow getWindow() {
        return window;
    }

    private int left() {
        return (width - window.width) / 2;
    }

    private int top() {
        return (height - window.height) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        window.draw(graphics, font, left() - window.getX(), top() - window.getY());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Pane pane = window.findPaneAt(mouseX - left(), mouseY - top());
        if (button == 0 && pane instanceof Button clicked) {
            clicked.click();
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
