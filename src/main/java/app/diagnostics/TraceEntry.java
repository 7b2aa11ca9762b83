package app.diagnostics;

import java.io.PrintStream;
import java.security.AllPermission;
import java.util.Stack;

/**
 * A trace line buffered on a global stack and printed in order by a
 * background {@link TraceWriter} thread.
 */
public class TraceEntry {

    /**
     * Stack extends Vector. Push appends, and the writer's iterator walks from index 0, so entries
     * print oldest first, not last-in-first-out. Guarded by the TraceEntry.class lock.
     */
    public static final Stack<TraceEntry> pending = new Stack<>();
    public static  Thread writer = null;
    public static int nameWidth = 1;
    // An entry with this id ends a print batch and resets the name width.
    public static int stopId = 8467;

    public final String prefix;
    public final String name;
    public final String text;

    public final boolean direct;
    public final boolean newlineBefore;
    public final boolean newlineAfter;

    public final int id;
    public final PrintStream stream;
    public static boolean lineBreakPending;
    public static boolean running = false;
    public static volatile boolean shutDownRequested = false;


    // Attempt to flush the stack and trace buffer of any pending messages in the sequencer
    static {

        SecurityManager security = System.getSecurityManager();

        try {
            if (security != null) {

                // With a security manager installed, lacking AllPermission throws here, and class
                // initialization fails with the wrapped exception.
                security.checkPermission(new AllPermission());
            }

            //clean up anything waiting to be written.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

                @Override
                public void run() {

                    shutDownRequested = true;

                    if (writer != null) {

                        // The interrupt cuts the writer's sleep short. The writer clears
                        // shutDownRequested after its final drain, which ends this wait.
                        writer.interrupt();

                        while (shutDownRequested) {

                            try {

                                Thread.sleep(15);

                            } catch (InterruptedException ignored) { /* NOP */ }
                        }
                    }
                }
            }));

        } catch (Exception Ese) {

            throw new RuntimeException("ProgramCheck:", Ese);
        }
    }


    public TraceEntry(int id_, PrintStream stream_, String prefix_, String name_, String text_) {

        // A requested line break is consumed by the next entry built, and it is printed before
        // that entry.
        boolean newlineBefore_ = lineBreakPending;
        lineBreakPending = false;

        id = id_;
        prefix = prefix_;
        name = name_;
        text = text_;

        direct = false;

        newlineBefore = newlineBefore_;
        newlineAfter = true;

        stream = stream_;

        synchronized (TraceEntry.class) {

            pending.push(this); // Enqueue this

            // The first entry starts the single writer. It is a daemon, so it never holds the JVM
            // open; the shutdown hook lets it drain before exit.
            if (writer == null) {

                writer = new Thread(new TraceWriter(this));
                writer.setDaemon(true);
                writer.start();
            }
        }
    }

    @Override
    public String toString() {

        return prefix + name + text;
    }

}
