/*
 * One instance is built per reading and posted to the UI thread. Order matters in run: the level
 * goes into all three averages before the needles, the clap edge, the score and the indicators
 * read them, so every output reflects the current reading. The clap-edge flag lives in MeterHost
 * so that it survives from one reading to the next.
 */
package app.applause.ui;

import app.menu.SettingsScreen;
import app.publish.view.MainViews;
import app.util.MathUtils;
import util.stats.SlidingAverage;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Shows one reading, on the UI thread. The level, shifted by the sensitivity slider, feeds the
 * cheer, clap and ambient averages. The needles show cheer and clap, the VU indicators and the
 * fun-level label follow them, the first counter counts claps (rises above the ambient average
 * by the threshold) and the second keeps the highest cheer score, 0 to 100.
 */
public class MeterUpdater implements Runnable {
  public final MeterHost host;
  public final LevelMeterTask.Reading reading;
  public final RecordingSession session;

  @Override
  public void run() {
    ActivityMainCommon common = host.common;
    MainViews views = common.binding;
    // The slider's 0..100 (50 in the middle) moves the level by up to half the scale either way.
    double sensitivity = MathUtils.remap(views.levelSeek.getProgress(), 0.0, 100.0, -0.5, 0.5);
    // Amplitude 0 gives a level of negative infinity, which ends at 0.
    double level = Math.max(0.0, Math.min(1.0, reading.dbNormalized + sensitivity));

    SlidingAverage cheer = (SlidingAverage) common.cheerSound;
    SlidingAverage clap = (SlidingAverage) common.clapSound;
    SlidingAverage ambient = (SlidingAverage) common.ambientSound;
    // All three averages receive the same clamped level; any difference between them comes from
    // how each SlidingAverage was created.
    cheer.add(level);
    clap.add(level);
    ambient.add(level);

    common.needleController.setNeedleAngles((float) cheer.average, (float) clap.average);

    // The ambient average already includes this reading, so a sudden peak raises its own reference
    // a little before the comparison.
    boolean above = level > ambient.average + common.threshold;
    // Only the rising edge counts. Example: levels 0.2, 0.8, 0.9, 0.3 against a reference of 0.5
    // give above = false, true, true, false, and the count grows once, at 0.8.
    if (above && !host.aboveThreshold) {
      common.count++;
      views.firstCountText.setText(String.valueOf(common.count));
    }
    host.aboveThreshold = above;

    int score = (int) Math.round(cheer.average * 100.0);
    // The shown number only ever rises. The label must already hold integer text, because parseInt
    // throws on anything else. Example: an average of 0.634 rounds to 63.
    if (score > Integer.parseInt(views.secondCountText.getText().toString())) {
      views.secondCountText.setText(String.valueOf(score));
    }

    // One step per drawable, vu00 to vu32; the fun-level labels have the same 33 steps.
    int last = host.vuDrawables.length - 1;
    // With 33 drawables last is 32, so an average of 0.5 picks step 16; any average from 0 to 1
    // gives an index inside the array.
    int cheerStep = (int) Math.round(cheer.average * last);
    views.firstIndicator.setBackgroundResource(host.vuDrawables[cheerStep]);
    views.secondIndicator.setBackgroundResource(host.vuDrawables[(int) Math.round(clap.average * last)]);
    // The cheer step also indexes Reaction, so Reaction needs at least as many values as there are
    // drawables.
    views.levelLabel.setText(SettingsScreen.Reaction.values()[cheerStep].label);
  }

  public MeterUpdater(MeterHost host, LevelMeterTask.Reading reading, RecordingSession session) {
    this.host = host;
    this.reading = reading;
    this.session = session;
  }
}
