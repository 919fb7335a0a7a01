// Stand-in for BlockUI's PaneBuilders: builds the tooltip shown when the mouse is over a pane.
package com.ldtteam.blockui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class PaneBuilders {
    private PaneBuilders() {
    }

    public static TooltipBuilder tooltipBuilder() {
        return new TooltipBuilder();
    }

    public static final class TooltipBuilder {
        private final List<Component> lines = new ArrayList<>();
        private Pane hoverPane;

        public TooltipBuilder append(Component text) {
            lines.add(text);
            return this;
        }

        public TooltipBuilder hoverPane(Pane pane) {
            hoverPane = pane;
            return this;
        }

        /** Puts the tooltip on the hover pane. */
        public Pane build() {
            hoverPane.getTooltip().clear();
            hoverPane.getTooltip().addAll(lines);
            return hoverPane;
        }
    }
}
