// Stand-in for the Minecraft client: its user, player, clipboard and current screen. Screens are
// shown at one fixed size.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public static final int SCREEN_WIDTH = 640;
    public static final int SCREEN_HEIGHT = 360;

    private static Minecraft instance;

    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    private final User user;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public void setScreen(Screen newScreen) {
        // The old screen is dropped without any removal call, unlike Minecraft, which calls
        // removed() on it, and a null screen leaves no screen at all, where Minecraft shows its
        // title screen when no world is loaded.
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }
}
