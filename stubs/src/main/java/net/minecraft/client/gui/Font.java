// Stand-in for Minecraft's Font: fixed-width text, six pixels a character, nine a line.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
