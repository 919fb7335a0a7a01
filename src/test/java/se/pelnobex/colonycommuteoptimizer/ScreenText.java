package se.pelnobex.colonycommuteoptimizer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/** Shows a screen on a stand-in client and reads it back as text, as the stand-in game prints it. */
final class ScreenText {
    private ScreenText() {
    }

    static Minecraft show(Screen screen) {
        Minecraft minecraft = new Minecraft(new User("Dev"));
        minecraft.setScreen(screen);
        return minecraft;
    }

    static String read(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        return String.join("\n", graphics.lines());
    }
}
