/*
 * A MicToggleListener fixed to mode AR. Clicks, the permission request and stopping are all
 * inherited unchanged; only the mode handed to startMeasuring differs.
 */
package app.applause.ui;

import app.menu.SettingsScreen;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Same toggle as MicToggleListener, measuring with the AudioRecord (mode AR).
 */
public class RecordToggleListener extends MicToggleListener {

  public RecordToggleListener(ActivityMainCommon common, ActivityMain activity, RecordingSession recorder) {
    super(common, activity, recorder, SettingsScreen.Mode.AR);
  }
}
