/*
 * Handles a measuring button's click. A stop asks for no permission and goes straight to
 * startMeasuring with the session's current state. A start goes through the runtime permission
 * request, and measuring begins inside the callback only on a grant. Subclasses choose the mode
 * through the protected constructor.
 */
package app.applause.ui;

import android.Manifest;
import android.view.View;

import app.analytics.AnalyticsHelper;
import app.menu.SettingsScreen;
import app.runtime.Converter;
import app.util.ViewEffects;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Starts and stops measuring through startMeasuring, here with the MediaRecorder (mode MR). A
 * start first makes sure RECORD_AUDIO is granted, asking for it through the permission activity
 * when it is not; a refusal starts nothing.
 */
public class MicToggleListener implements View.OnClickListener {
  public final ActivityMainCommon common;
  public final ActivityMain activity;
  public final RecordingSession recorder;
  public final SettingsScreen.Mode mode;

  @Override
  public void onClick(View view) {
    ViewEffects.animateClick(view);
    // This listener never changes colorToggled; it only reads the flag that ActivityMainCommon
    // keeps.
    if (common.colorToggled) {
      // A running measurement is stopped in the mode it was started with.
      common.startMeasuring(activity, recorder, recorder.state, new NoOpTask(common));
      return;
    }
    AnalyticsHelper.requestPermission(activity, Manifest.permission.RECORD_AUDIO,
        new Converter<Void, Boolean>() {
          @Override
          public Void convert(Boolean granted) {
            if (granted) {
              common.startMeasuring(activity, recorder, mode, new NoOpTask(common));
            }
            return null;
          }
        });
  }

  public MicToggleListener(ActivityMainCommon common, ActivityMain activity, RecordingSession recorder) {
    // The public constructor fixes mode MR; RecordToggleListener reaches the protected one with
    // AR.
    this(common, activity, recorder, SettingsScreen.Mode.MR);
  }

  protected MicToggleListener(ActivityMainCommon common, ActivityMain activity,
      RecordingSession recorder, SettingsScreen.Mode mode) {
    this.common = common;
    this.activity = activity;
    this.recorder = recorder;
    this.mode = mode;
  }
}
