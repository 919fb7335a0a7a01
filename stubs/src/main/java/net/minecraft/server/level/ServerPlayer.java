// Stand-in for Minecraft's ServerPlayer: the server's side of a player.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /**
     * Takes a name, level and chat sink, unlike Minecraft's constructor.
     */
    public ServerPlayer(String name, Level level, Consumer<String> chat) {
        super(name, level, chat);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, chat());
    }
}
