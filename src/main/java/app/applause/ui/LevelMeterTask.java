/*
 * Runs one level meter on AsyncTask's background thread and hands its readings to a
 * ProgressListener on the UI thread. Each constructor nulls the other source field, so
 * doInBackground runs only one meter and blocks in its pollLoop until that meter's stop ends the
 * loop. Each reading passes from the meter to its sink, then a static publish wrapper,
 * publishProgress, onProgressUpdate and finally the listener.
 */
package app.applause.ui;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.AsyncTask;

public class LevelMeterTask extends AsyncTask/*<Integer, Reading, Void>*/ {

  public final int intervalMs;
  public int maxAmplitude = Short.MAX_VALUE;
  public final ProgressListener listener;
  /*@Nullable*/
  public MeterSource meter;
  /*@Nullable*/
  public AudioRecord audioRecord = null;
  public MediaRecorder recorder = null;
  public static final int FLAGS;

  static {
    FLAGS = 0;
  }

  public LevelMeterTask(AudioRecord audioRecord, int intervalMs,
      Visualizer visualizer, ProgressListener listener) {
    this.recorder = null;
    this.audioRecord = audioRecord;
    this.intervalMs = intervalMs;
    this.listener = listener;
  }

  public LevelMeterTask(MediaRecorder recorder, int intervalMs,
      Visualizer visualizer, ProgressListener listener) {
    this.audioRecord = null;
    this.recorder = recorder;
    this.intervalMs = intervalMs;
    this.listener = listener;
  }

  @Override
  public Object doInBackground(Object[] params) {
    // Needs execute to receive a real Integer[], as RecorderStarter passes; separate Integer
    // arguments would arrive as an Object[] and fail this cast.
    Integer[] parameters = (Integer[]) params;
    if (audioRecord != null) {
      AudioRecordMeter meter = new AudioRecordMeter(this,
          audioRecord, parameters, new ReadingSinkFromAudio(this));
      // Stored before pollLoop blocks, so RecorderStopper can reach this meter's stop while the
      // loop runs.
      this.meter = meter;
      meter.pollLoop(intervalMs);
    }
    if (recorder != null) {
      MediaRecorderMeter meter = new MediaRecorderMeter(this,
          recorder,
          parameters,
          new ReadingSinkFromRecorder(this));
      this.meter = meter;
      meter.pollLoop(intervalMs);
    }
    audioRecord = null;
    recorder = null;
    return null;
  }

  @Override
  public void onProgressUpdate(Object[] values) {
    listener.onReading(((Reading[]) values)[0]);
  }

  /**
   * publishProgress is protected, so the sinks, which are not subclasses, reach it through these
   * static wrappers.
   */
  public static void publishRecorderReadings(LevelMeterTask task, Object[] updates) {
    task.publishProgress(updates);
  }

  public static void publishReadings(LevelMeterTask task, Object[] updates) {
    task.publishProgress(updates);
  }

  public static class Reading {
    public float dbNormalized;
    public float dbNormalizedCopy;
    public int dbRaw;
    public int dbRawCopy;
    public float voltageNormalized;
    public int amplitude;
    public int amplitudeCopy;
  }

  public interface ProgressListener {
    void onReading(Reading reading);
  }
}
