/*
 * Toggles the shared player through the paused flag in ActivityMainCommon. PlaybackListener also
 * resets that flag when playback ends by itself, which keeps the two listeners in step.
 */
package app.applause.ui;

import android.view.View;

import app.util.ViewEffects;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Plays the crowd sound (the shared "audio" player) and stops it on the next click; the LED
 * shows whether it plays.
 */
public class PlaybackToggleListener implements View.OnClickListener {
  public final ActivityMainCommon common;
  public final ActivityMain activity;

  @Override
  public void onClick(View view) {
    ViewEffects.animateClick(view);
    if (common.paused) {
      common.audioEntry.play(0L, 100, 0);
    } else {
      common.audioEntry.stop(0L);
    }
    // Flipped after the call, so paused now holds the new state. Example: paused true plays,
    // becomes false, and the LED is set with (true, true).
    common.paused = !common.paused;
    common.binding.ledLeft.getManager().setState(activity, !common.paused, !common.paused);
  }

  public PlaybackToggleListener(ActivityMainCommon common, ActivityMain activity) {
    this.common = common;
    this.activity = activity;
  }
}
