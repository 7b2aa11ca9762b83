/*
 * Keeps a running average over the most recent values, up to historySize of them, in a ring
 * buffer. add updates the sum and average under the object's lock, and reset takes the same lock
 * to zero the counters; reset leaves the stored values in place.
 */
package util.stats;

import app.runtime.ThrottleException;

public class SlidingAverage implements Accumulator {
    //----
    // ring buffer
    public final double[] window;
    public final int historySize;
    //----
    // state

    public int count = 0;
    public double sum = 0;
    public double average = 0;
    public int oldest = 0;
    public int next = 0;

    public void add(double value) {
        synchronized (this) {
            // Once the window is full, the oldest value is subtracted before the new one
            // overwrites its slot. For example, with size 3 holding 1, 2, 3, adding 4 gives sum 9
            // and average 3.
            if ((count == historySize)&&(historySize>0)) {
                final int index = oldest;
                oldest = (oldest + 1) % historySize;
                sum -= window[index];
            } else {
                count++;
            }
            sum += value;
            window[next] = value;
            next = (next + 1) % historySize;
            average = sum / count;

        }
    }


    public SlidingAverage(int historySize) {
        if (historySize < 1) {
            throw new RuntimeException("ProgramCheck: Incorrect historySize [" + historySize + "]");
        }
        this.historySize = historySize;
        try {
            this.window = new double[this.historySize];
        } catch (java.lang.Error err) {
            throw new ThrottleException("" + this.historySize);
        }
    }

    /**
     * Resets all accumulated values.
     */
    public synchronized void reset() {
        count = 0;
        sum = 0;
        average = 0;
        oldest = 0;
        next = 0;
    }

}
