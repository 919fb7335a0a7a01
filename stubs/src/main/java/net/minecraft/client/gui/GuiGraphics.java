// Stand-in for Minecraft's GuiGraphics: instead of drawing pixels it records each string drawn,
// with its position, and drops those outside the current scissor box, so that a screen can be
// printed as lines of text. The scissor box clips rows only; fills draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GuiGraphics {
    private record Drawn(int x, int y, String text) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    public int drawString(Font font, String text, int x, int y, int color) {
        if (scissor == null || (y >= scissor[1] && y < scissor[3])) {
            drawn.add(new Drawn(x, y, text));
        }
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    /** The drawn strings top to bottom; strings drawn on the same row share a line, left to right. */
    public List<String> lines() {
        List<Drawn> sorted = new ArrayList<>(drawn);
        sorted.sort(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x));
        List<String> lines = new ArrayList<>();
        Integer row = null;
        for (Drawn text : sorted) {
            if (row != null && row == text.y()) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "  " + text.text());
            } else {
                lines.add(text.text());
            }
            row = text.y();
        }
        return lines;
    }
}
