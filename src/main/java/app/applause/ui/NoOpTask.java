/*
 * Handed to startMeasuring when nothing should follow. run is empty, and the stored common
 * reference is not read here.
 */
package app.applause.ui;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * A startMeasuring callback with nothing more to do.
 */
public class NoOpTask implements Runnable {
  public final ActivityMainCommon common;

  @Override
  public void run() {
  }

  public NoOpTask(ActivityMainCommon common) {
    this.common = common;
  }
}
