/*
 * Each progress change is stored and the label is rebuilt from a string resource plus the remapped
 * value. The setting is written on every change, whether it comes from touch or from code, because
 * fromUser is not checked. The stored field references are the screen's shared state, the activity
 * for resources and the app data store.
 */
package app.applause.ui;

import android.widget.SeekBar;

import app.menu.SettingsScreen;
import app.util.MathUtils;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.R;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * The sensitivity slider: each change is stored as LEVEL_MIC_GAIN and shown in the gain label as
 * "Sensitivity N", N from -100 to 100. MeterUpdater reads the slider for every reading.
 */
public class GainSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final ActivityMainCommon common;
  public final ActivityMain activity;
  public final RecordingSession recorder;
  public final J42ApplicationMain_DATA appData;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    appData.putProperty(activity, SettingsScreen.Setting.LEVEL_MIC_GAIN.name(), progress);
    // With a linear remap, progress 75 gives 50 and progress 0 gives -100; an integer progress
    // always lands on a whole number, so the int cast below drops nothing.
    double sensitivity = MathUtils.remap(progress, 0.0, 100.0, -100.0, 100.0);
    common.binding.gainLabel.setText(
        activity.resources.getString(R.string.app_text_sensitivity) + " " + ((int) sensitivity));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  public GainSeekListener(ActivityMainCommon common, ActivityMain activity,
      RecordingSession recorder, J42ApplicationMain_DATA appData) {
    this.common = common;
    this.activity = activity;
    this.recorder = recorder;
    this.appData = appData;
  }
}
