/*
 * Requests a garbage collection and finalization pass repeatCount times, handing each one to
 * TaskUtil.runDelayed with a delay of 10 and sleeping intervalMs between requests.
 */
package app.runtime;

import app.util.TaskUtil;

public class GcRunner implements Runnable {
  public final long intervalMs;
  public final int repeatCount;
  @Override
  public void run() {
    int i = this.repeatCount;
    // The post-decrement runs the loop exactly repeatCount times; a count of zero or less
    // schedules nothing.
    while (i-- > 0) {
      TaskUtil.runDelayed(10L, new Runnable() {
        @Override
        public void run() {
          Runtime.getRuntime().gc();
          Runtime.getRuntime().runFinalization();
        }
      });
      try {
        Thread.sleep(this.intervalMs);
      } catch (Exception e) {
        // an interrupted wait just goes on with the next run
      }
    }
  }

  public GcRunner(int repeatCount, String logMessage, long intervalMs) {
    this.repeatCount = repeatCount;
    this.intervalMs = intervalMs;
  }
}
