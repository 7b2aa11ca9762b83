/*
 * Mutable state shared by RecorderStarter, RecorderStopper and the reading listeners: the running
 * task, the active recorder, the mode and the visualizer. The starter fills these fields and the
 * stopper clears them, while outputFile and owner stay fixed.
 */
package app.applause.ui;

import android.graphics.Color;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;

import app.menu.SettingsScreen;
import app.util.MathUtils;

public class RecordingSession {
  /*@Nullable*/
  public LevelMeterTask task = null;
  /*@Nullable*/
  public AudioRecord audioRecord = null;
  /*@Nullable*/
  public MediaRecorder mediaRecorder = null;
  public SettingsScreen.Mode state = SettingsScreen.Mode.NONE;

  public final Owner owner;
  /*@Nullable*/
  public final String outputFile;
  /*@Nullable*/
  public Visualizer visualizer;

  public RecordingSession(
      int audioSessionId,
      /*@Nullable*/ String outputFile,
      Owner owner) {
    this.owner = owner;
    this.outputFile = outputFile;
  }

  // Maps value from [min, max] onto an opaque color running from green to red.
  public int colorFor(float value, float min, float max) {
    // At min the result has alpha 255, red 0, green 255 and blue 0; at max it has red 255 and
    // green 0.
    return Color.argb(
        ((int) MathUtils.remap(value, min, max, 255.0, 255.0)),
        ((int) MathUtils.remap(value, min, max, 0.0, 255.0)),
        ((int) MathUtils.remap(value, min, max, 255.0, 0.0)),
        ((int) MathUtils.remap(value, min, max, 0.0, 0.0)));
  }

  public interface Owner {}
}
