// Stand-in for Brigadier's CommandSyntaxException: a command that cannot run, with the typed
// input and the cursor where it went wrong (-1 when there is no input to point at).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
