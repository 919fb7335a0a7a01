// The stand-in game's launcher: starts the game in its Mixin class loader, on the colony file
// named on the command line, then feeds it standard input line by line and prints what it answers.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import standin.mixin.GameClassLoader;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: Launcher <colony file>");
            System.exit(2);
        }
        Function<String, List<String>> game = start(Path.of(args[0]), Path.of("config"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Ready. Type /cco, townhall, config, click <button>, mouse <x> <y>, scroll <n>, esc or quit.");
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            System.out.println("> " + line);
            game.apply(line).forEach(System.out::println);
        }
    }

    /** A new game, in a class loader of its own, loaded and ready for input lines. */
    @SuppressWarnings("unchecked")
    public static Function<String, List<String>> start(Path colonyFile, Path configDir) throws Exception {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        ClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        try {
            return (Function<String, List<String>>) loader.loadClass("standin.Game")
                    .getConstructor(Path.class, Path.class).newInstance(colonyFile, configDir);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
