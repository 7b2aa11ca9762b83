/*
 * Holds the main screen's shared pieces for a recording session. MeterUpdater reads the views, the
 * drawables and the clap-edge flag from here, and the recorders ask getMode for their source. The
 * audio-shaper setting is read again on every getMode call, so a change applies the next time a
 * recorder is opened.
 */
package app.applause.ui;

import android.media.MediaRecorder;

import app.menu.SettingsScreen;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Owner of the main screen's RecordingSession: what MeterUpdater needs to show a reading, and
 * the audio source the recorders open.
 */
public class MeterHost implements RecordingSession.Owner {
  public final ActivityMainCommon common;
  public final ActivityMain main;
  /**
   * Drawables vu00 to vu32, one per step of the VU indicators.
   */
  public final int[] vuDrawables;
  public final J42ApplicationMain_DATA appData;
  /**
   * True while the last reading stood above the ambient average by the threshold, so a clap is
   * counted once, on its rise.
   */
  public boolean aboveThreshold = false;

  /**
   * The audio source for MediaRecorder.setAudioSource and new AudioRecord. With the audio shaper
   * on, the source tuned for voice recognition; otherwise the plain microphone.
   */
  public int getMode() {
    // Falls back to false when the setting was never stored, which selects the plain microphone.
    boolean shaper = appData.getPropertyBoolean(main, SettingsScreen.Setting.AUDIO_SHAPER.name(), false);
    return shaper ? MediaRecorder.AudioSource.VOICE_RECOGNITION : MediaRecorder.AudioSource.MIC;
  }

  public MeterHost(ActivityMainCommon common, ActivityMain main, int[] vuDrawables,
      J42ApplicationMain_DATA appData) {
    this.common = common;
    this.main = main;
    this.vuDrawables = vuDrawables;
    this.appData = appData;
  }
}
