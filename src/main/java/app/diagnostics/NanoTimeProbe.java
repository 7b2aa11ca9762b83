package app.diagnostics;

public class NanoTimeProbe implements Runnable {
    @Override
    public void run() {
        // measures how long and how many calls it takes for System.nanoTime() to change, for at most one second
        long deadline = System.currentTimeMillis() + 1000;
        double repeatReads = 0.0;
        double totalNanos = 0.0;
        int i = 0;
        for (; i != 1000000; i++) {
            if (System.currentTimeMillis() >= deadline) {
                break;
            }
            long start = System.nanoTime();
            long line2 = System.nanoTime();
            long changed = 0;
            // Spins until nanoTime moves off the first reading; repeatReads counts the extra calls made
            // while it stayed the same.
            while ((changed = System.nanoTime()) == start) {
                repeatReads++;
            }
            totalNanos += (changed - start);
        }
        // Divides by the iterations run, fewer than a million when the one-second limit stops the
        // loop early.
        double meanNanos = totalNanos / i;
        double meanRepeatReads = repeatReads / i;
        String label = "System.nanoTime() resolution: ";
        String line = String.format("%42.42s %6.1f %s",label, meanNanos, " nanoseconds (Q:" + meanRepeatReads + ")");
        System.out.println(line);
    }
}
