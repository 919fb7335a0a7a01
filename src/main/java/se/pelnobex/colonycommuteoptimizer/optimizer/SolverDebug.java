package se.pelnobex.colonycommuteoptimizer.optimizer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects optimization debug output in memory, per thread.
 *
 * <p>Each call to {@link #start()} clears the previous debug snapshot, and
 * {@link #saveToFile()} writes a single file to:</p>
 * <pre>{@code run/cco/latest-solver-debug.txt}</pre>
 */
public class SolverDebug
{
    /**
     * State is per thread: start, log and saveToFile only see messages from the calling thread.
     */
    private static final ThreadLocal<Boolean> ENABLED = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<List<String>> MESSAGES = ThreadLocal.withInitial(ArrayList::new);

    /**
     * Starts capturing debug data for the current thread and clears any previous data.
     */
    public static void start()
    {
        ENABLED.set(true);
        // Clearing here makes each run start with an empty log, so messages from any earlier run
        // are dropped.
        MESSAGES.get().clear();
    }

    /**
     * Stops further debug logging for the current thread.
     */
    public static void stop()
    {
        ENABLED.set(false);
    }

    /**
     * Appends a message when debug capture is enabled for the current thread.
     */
    public static void log(final String message)
    {
        if (ENABLED.get())
        {
            MESSAGES.get().add(message);
        }
    }

    /**
     * Returns a copy of all collected messages.
     */
    public static List<String> getMessages()
    {
        return new ArrayList<>(MESSAGES.get());
    }

    /**
     * Persists the most recent debug log to the shared latest-solver-debug file.
     *
     * @return the written file path, or {@code null} if writing failed.
     */
    public static Path saveToFile()
    {
        try
        {
            // This is a relative path, resolved against the working directory. Each save
            // overwrites the previous file.
            final Path folder = Path.of("run", "cco");
            Files.createDirectories(folder);

            final Path file = folder.resolve("latest-solver-debug.txt");
            Files.write(file, getMessages());

            return file;
        }
        catch (final IOException e)
        {
            // Write failures are reported only by returning null.
            return null;
        }
    }
}
