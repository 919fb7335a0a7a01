// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its output goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public static final String FAILURE_MARK = "[failure] ";

    private final ServerPlayer player;
    private final Consumer<String> output;

    /** player is null for a source that is no player, such as the server console. */
    public CommandSourceStack(ServerPlayer player, Consumer<String> output) {
        this.player = player;
        this.output = output;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here", null, -1);
        }
        return player;
    }

    public void sendSystemMessage(Component message) {
        output.accept(message.getString());
    }

    public void sendFailure(Component message) {
        output.accept(FAILURE_MARK + message.getString());
    }
}
