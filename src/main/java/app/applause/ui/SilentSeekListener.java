/*
 * Gives a slider empty callbacks, so moving it triggers nothing here. The common reference is held
 * and not read.
 */
package app.applause.ui;

import android.widget.SeekBar;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * A slider listener that ignores every change.
 */
public class SilentSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final ActivityMainCommon common;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  public SilentSeekListener(ActivityMainCommon common) {
    this.common = common;
  }
}
