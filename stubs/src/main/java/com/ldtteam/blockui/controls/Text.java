// Stand-in for BlockUI's Text: a line of text.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Text extends Pane {
    private Component text = Component.empty();

    public void setText(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }

    @Override
    public void draw(GuiGraphics graphics, Font font, int originX, int originY) {
        if (!text.getString().isEmpty()) {
            graphics.drawString(font, text.getString(), originX + x, originY + y, 0xFFFFFF);
        }
    }
}
