package app.diagnostics;

public class NanoTimeProbe implements Runnable {
    @Override
    public void run() {
        // measures how long and how many calls it takes for System.nanoTime() to change, for at most one second
        long dontwaste = System.currentTimeMillis() + (1000);
        double q = 0.0;
        double w = 0.0;
        int i = 0;
        for (; i != 1000000; i++) {
            if (System.currentTimeMillis() >= dontwaste) {
                break;
            }
            long line1 = System.nanoTime();
            long line2 = System.nanoTime();
            long line3 = 0;
            // Spins until nanoTime moves off the first reading; q counts the extra calls made
            // while it stayed the same.
            while ((line3 = System.nanoTime()) == line1) {
                q++;
            }
            w += (line3 - line1);
        }
        // Divides by the iterations run, fewer than a million when the one-second limit stops the
        // loop early.
        double ro = w / i;
        double qo = q / i;
        String label = "System.nanoTime() resolution: ";
        String outy = String.format("%42.42s %6.1f %s",label, ro, " nanoseconds (Q:" + qo + ")");
        System.out.println(outy);
    }
}
