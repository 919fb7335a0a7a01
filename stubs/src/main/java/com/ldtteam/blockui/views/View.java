// Stand-in for BlockUI's View: a pane holding other panes.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.Pane;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class View extends Pane {
    protected final List<Pane> children = new ArrayList<>();

    public List<Pane> getChildren() {
        return children;
    }

    public void addChild(Pane child) {
        child.setParent(this);
        children.add(child);
    }

    /** The pane with this id, searched depth first from this view itself, or null. */
    public Pane findPaneByID(String paneId) {
        if (paneId.equals(id)) {
            return this;
        }
        for (Pane child : children) {
            Pane found = child instanceof View view ? view.findPaneByID(paneId) : paneId.equals(child.getID()) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** As findPaneByID, but the pane must also be of that type. */
    public <T extends Pane> T findPaneOfTypeByID(String paneId, Class<T> type) {
        Pane pane = findPaneByID(paneId);
        if (!type.isInstance(pane)) {
            throw new IllegalArgumentException("No pane of type " + type.getSimpleName() + " with id " + paneId);
        }
        return type.cast(pane);
    }

    /** The topmost child under the point, relative to this view, looking inside child views. */
    public Pane findPaneAt(double pointX, double pointY) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Pane child = children.get(i);
            if (child.isPointInPane(pointX, pointY)) {
                return child instanceof View view ? view.findPaneAt(pointX - child.getX(), pointY - child.getY()) : child;
            }
        }
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, Font font, int originX, int originY) {
        for (Pane child : children) {
            child.draw(graphics, font, originX + x, originY + y);
        }
    }
}
