// Stand-in for Minecraft's LocalPlayer: the client's side of a player.
package net.minecraft.client.player;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(String name, Level level, Consumer<String> chat) {
        super(name, level, chat);
    }
}
