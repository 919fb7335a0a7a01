// Stand-in for BlockUI's Button: a labelled button; a click goes to its own handler, else to its
// window's.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class Button extends Pane {
    private String label = "";
    private ButtonHandler handler;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHandler(ButtonHandler handler) {
        this.handler = handler;
    }

    public void click() {
        if (handler != null) {
            handler.onButtonClicked(this);
        } else if (getWindow() != null) {
            getWindow().onButtonClicked(this);
        }
    }

    /** Drawn as [label], or [id] when it has no label. */
    @Override
    public void draw(GuiGraphics graphics, Font font, int originX, int originY) {
        graphics.drawString(font, "[" + (label.isEmpty() ? id : label) + "]" + tooltipSuffix(), originX + x, originY + y, 0xFFFFFF);
    }
}
