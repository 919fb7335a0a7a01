package se.pelnobex.colonycommuteoptimizer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import standin.Launcher;

/**
 * A stand-in game started as the launcher starts it, in its own Mixin class loader, fed input
 * lines as a player types them.
 */
final class GameSession {
    static final String EXAMPLE_COLONY = "stubs/example-colony.txt";

    final Function<String, List<String>> game;

    private GameSession(Function<String, List<String>> game) {
        this.game = game;
    }

    static GameSession start(Path colonyFile, Path directory, String configText) throws Exception {
        if (configText != null) {
            Files.writeString(directory.resolve("colony_commute_optimizer-common.toml"), configText);
        }
        return new GameSession(Launcher.start(colonyFile, directory));
    }

    static GameSession example(Path directory) throws Exception {
        return start(Path.of(EXAMPLE_COLONY), directory, null);
    }

    static GameSession colony(Path directory, String colonyText) throws Exception {
        Path file = directory.resolve("colony.txt");
        Files.writeString(file, colonyText);
        return start(file, directory, null);
    }

    /** Types each line and returns everything the game answered, one string. */
    String type(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            game.apply(line).forEach(text -> output.append(text).append('\n'));
        }
        return output.toString();
    }

    /** A public static method of one of the game's own classes, called inside the game. */
    Object call(String className, String method) throws Exception {
        return game.getClass().getClassLoader().loadClass(className).getMethod(method).invoke(null);
    }
}
