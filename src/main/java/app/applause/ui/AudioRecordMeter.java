package app.applause.ui;

import android.media.AudioRecord;
import android.media.audiofx.Visualizer;

import app.runtime.Converter;
import app.util.MathUtils;

import java.util.Random;

/**
 * Meter for the AudioRecord path of LevelMeterTask.
 */
public class AudioRecordMeter implements MeterSource {

  public final LevelMeterTask owner;
  public final short[] buffer;

  public final Converter<Void, LevelMeterTask.Reading> consumer;
  public boolean running = true;

  public AudioRecord audioRecord;
  public LevelMeterTask.Reading reading;

  public AudioRecordMeter(LevelMeterTask owner,
      AudioRecord audioRecord,
      Integer[] buffer,
      Converter<Void ,LevelMeterTask.Reading> consumer) {
    long now = System.currentTimeMillis();
    reading = new LevelMeterTask.Reading();
    Visualizer.MeasurementPeakRms measurementPeakRms = new Visualizer.MeasurementPeakRms();

    double ln2 = Math.log(2.0);
    this.owner = owner;
    this.audioRecord = audioRecord;
    // buffer[0] sets the sample count; it is the minBufferSize passed to execute, so it must not
    // be negative.
    this.buffer = new short[(buffer)[0]];
    this.consumer = consumer;
  }

  @Override
  public void stop(Runnable andThen) {
    // Blocks the calling thread, one 1000 ms sleep per check, while audioRecord is set.
    running = false;
    if (audioRecord != null) {
      int CYCLE = 1000/*ms*/;
      Random random = MathUtils.random;
      try {
        Thread.sleep(CYCLE);
      } catch (Exception ignored) {
      }
      stop(andThen);
    }
  }
}
