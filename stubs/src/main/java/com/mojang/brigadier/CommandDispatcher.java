// Stand-in for Brigadier's CommandDispatcher: holds the registered literal trees and runs a typed
// line by walking them word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
        return command;
    }

    /**
     * Runs a command line without its leading slash. An unknown word, or a line that ends where no
     * command runs, throws with the cursor at the point of failure.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> options = roots;
        LiteralArgumentBuilder<S> node = null;
        int cursor = 0;

        for (String word : input.trim().split(" +")) {
            int start = input.indexOf(word, cursor);
            LiteralArgumentBuilder<S> next = options.get(word);

            if (next == null) {
                String message = node == null ? "Unknown command" : "Incorrect argument for command";
                throw new CommandSyntaxException(message, input, start);
            }

            node = next;
            options = next.getChildren();
            cursor = start + word.length();
        }

        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }

        return node.getCommand().run(new CommandContext<>(source));
    }
}
