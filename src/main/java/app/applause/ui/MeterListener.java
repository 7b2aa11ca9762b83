/*
 * Passes the screen's shared ActivityMainCommon to the meter view as its listener. No callbacks
 * arrive here, so the class only holds that reference.
 */
package app.applause.ui;

import com.symevex.tools.applausemeter.J42MeterAnalog;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * The meter view's listener. J42MeterAnalog.Listener has no methods, so it only ties the view to
 * the screen's shared state.
 */
public class MeterListener implements J42MeterAnalog.Listener {
  public final ActivityMainCommon common;

  public MeterListener(ActivityMainCommon common) {
    this.common = common;
  }
}
