/*
 * Resets the playback toggle after the player stops on its own or fails. paused goes back to true,
 * so PlaybackToggleListener plays again on the next click.
 */
package app.applause.ui;

import app.util.SoundManager;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Listener of the crowd sound's player. The sound loops, so it finishes only on an error or a
 * stop; then the playback LED goes off and the next click plays again.
 */
public class PlaybackListener implements SoundManager.PlaybackCallback {
  public final ActivityMainCommon common;

  public void onPlaybackFinished(SoundManager.PlayerState state, boolean error) {
    common.paused = true;
    // The LED change is posted to the UI thread, so this callback may arrive on any thread.
    common.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        common.binding.ledLeft.getManager().setState(common.activity, false, false);
      }
    });
  }

  public PlaybackListener(ActivityMainCommon common) {
    this.common = common;
  }
}
