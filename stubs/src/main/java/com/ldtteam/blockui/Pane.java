// Stand-in for BlockUI's Pane: an element of a window, with an id, a position, a size and an
// optional tooltip. It draws nothing itself.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.BOWindow;
import com.ldtteam.blockui.views.View;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Pane {
    protected String id = "";
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected View parent;
    private final List<Component> tooltip = new ArrayList<>();

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    public BOWindow getWindow() {
        return parent == null ? null : parent.getWindow();
    }

    public List<Component> getTooltip() {
        return tooltip;
    }

    /** True when the point, relative to the parent, lies on this pane. */
    public boolean isPointInPane(double pointX, double pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    /** Draws this pane at the parent's origin; a plain pane draws nothing. */
    public void draw(GuiGraphics graphics, Font font, int originX, int originY) {
    }

    /** The tooltip as text after a drawn label, or nothing. */
    protected String tooltipSuffix() {
        if (tooltip.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder(" (tooltip:");
        tooltip.forEach(line -> text.append(' ').append(line.getString()));
        return text.append(')').toString();
    }
}
