// Stand-in for Minecraft's Player: a named player whose system messages go to its chat.
package net.minecraft.world.entity.player;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    private final String name;
    private final Level level;
    private final Consumer<String> chat;

    public Player(String name, Level level, Consumer<String> chat) {
        this.name = name;
        this.level = level;
        this.chat = chat;
    }

    public String getScoreboardName() {
        return name;
    }

    public Level level() {
        return level;
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message.getString());
    }

    /** Where this player's chat lines go; failures are written there marked as such. */
    public Consumer<String> chat() {
        return chat;
    }
}
