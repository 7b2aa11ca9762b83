package app.runtime;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayedTask implements Delayed {

  public final Throttle owner;
  @Override
  public long getDelay(TimeUnit unit) {
    // DelayQueue asks in nanoseconds, so ms are scaled by 1000000. Zero or below means the item is
    // ready.
    if (unit == TimeUnit.NANOSECONDS) {
      // the next run time is kept in ms
      return (owner.nextRunTime - System.currentTimeMillis()) * 1000000L;
    } else if (unit == TimeUnit.MILLISECONDS) {
      return (owner.nextRunTime - System.currentTimeMillis());
    } else {
      // you asked for something we don't know about
      throw new RuntimeException("" + unit);
    }
  }

  @Override
  public int compareTo(Delayed o) {
    return Long.compare(getDelay(TimeUnit.NANOSECONDS), o.getDelay(TimeUnit.NANOSECONDS));
  }

  public DelayedTask(Throttle throttle) {
    this.owner = throttle;
  }
}
