/*
 * Drains the shared TraceEntry stack on a background thread, sleeping two seconds at first and one
 * second afterwards, then printing each queued entry under the TraceEntry class lock with its name
 * right-aligned to a common column width. The width is the longest name before the next stop
 * entry; a stop entry ends the batch and resets the width. The loop ends after a drain that
 * follows a shutdown request, and clearing that request lets the waiting shutdown hook return.
 */
package app.diagnostics;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Stack;

/** helper to TraceEntry task. */
public class TraceWriter implements Runnable {

    public long delayMillis;

    public TraceWriter(TraceEntry entry) {

        delayMillis = 2000;
    }

    @Override
    public void run() {

        TraceEntry.running = true;

        while (TraceEntry.running) {

            try {
                Thread.sleep(delayMillis);

                delayMillis = 1000;

            } catch (final InterruptedException ignored) { /* NOP */ }

            // The TraceEntry constructor pushes under this same lock, so no entry is added while a
            // batch is measured and printed.
            synchronized (TraceEntry.class) {

                while (true) {

                    final Stack<TraceEntry> pending = TraceEntry.pending;

                    if (pending.isEmpty()) {

                        break;
                    }

                    // Widen the name column to the longest name up to the next stop entry.
                    int lookAhead_temp = 0;

                    while(lookAhead_temp < pending.size()) {

                        final TraceEntry temp = pending.get(lookAhead_temp);
                        if(temp.id == TraceEntry.stopId){

                            break;

                        } else if(temp.name.length() > TraceEntry.nameWidth){

                            TraceEntry.nameWidth = temp.name.length();
                        }

                        lookAhead_temp++;
                    }

                    // Stack iterates from index 0, the oldest push, so entries print in the order
                    // they were created.
                    final Iterator<TraceEntry> iterator = TraceEntry.pending.iterator();

                    while (iterator.hasNext()) {

                        final TraceEntry trace_entry = iterator.next();
                        iterator.remove(); // dequeue always

                        if(trace_entry.id == TraceEntry.stopId){

                            TraceEntry.nameWidth = 1;
                            break;
                        }

                        PrintStream to;

                        if (trace_entry.direct) {

                            to = trace_entry.stream;

                        } else {

                            if (trace_entry.newlineBefore) {

                                trace_entry.stream.println("");
                            }

                            trace_entry.stream.print(trace_entry.prefix);

                            // With width 7, "%7.7s " prints "ui" as five spaces, "ui" and a space,
                            // and cuts a longer name to its first seven characters.
                            String fmt = "%" + TraceEntry.nameWidth + "." + TraceEntry.nameWidth + "s ";
                            trace_entry.stream.print(String.format(fmt, trace_entry.name));

                            to = trace_entry.stream;
                        }

                        to.print(trace_entry.text);

                        if (trace_entry.newlineAfter) {

                            trace_entry.stream.println("");
                        }
                    }
                }
            }

            if (TraceEntry.shutDownRequested) {

                TraceEntry.running = false;
                TraceEntry.shutDownRequested = false;
                break;
            }
        }
    }
}
