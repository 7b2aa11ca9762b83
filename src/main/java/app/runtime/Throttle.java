package app.runtime;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;

public class Throttle {

  public enum RateMode {
    CALLS_PER_SECOND,
    PERIOD_MS
  }

  public DelayQueue<Delayed> queue = null;
  public double minIntervalMs = -1.0;
  public Thread thread = null;
  public Delayed delayMarker = null;
  public long  nextRunTime = 0;
  public long  lastRunTime = 0;
  public long runCount = 0;
  public long yieldCount = 0;

  public Throttle(RateMode mode, double interval, Runnable task) {
    // we are passed either calls per second, or period between calls;
    // this is converted to a per-call interval in ms
    this.minIntervalMs = (long) ((mode == RateMode.CALLS_PER_SECOND) ? 1000d/interval : interval);

    this.delayMarker = new DelayedTask(this);

    // a queue of delayed items, and a thread to service them
    this.queue  = new DelayQueue<>();
    this.thread = new Thread(new QueueRunner(this, task));
    // As a daemon, the thread does not keep the JVM running.
    this.thread.setDaemon(true);
    this.thread.start();
  }

}
