package app.applause.ui;

import android.media.AudioRecord;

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
    reading = new LevelMeterTask.Reading();
    this.owner = owner;
    this.audioRecord = audioRecord;
    // buffer[0] sets the sample count; it is the minBufferSize passed to execute, so it must not
    // be negative.
    this.buffer = new short[(buffer)[0]];
    this.consumer = consumer;
  }

  /**
   * Reads the recorder into buffer and publishes the peak of each read as a Reading, normalized
   * as MediaRecorderMeter does, sleeping periodMs ms between reads. Ends when stopped or
   * when a read fails, then drops audioRecord so stop can go on.
   */
  public void pollLoop(int periodMs) {
    running = true;
    // About -50.3 dB, MediaRecorderMeter's minDb: the bottom of the 0..1 dB scale.
    double minDb = Math.log10(0.003051851f) * 20.0;
    int read;
    while (audioRecord != null && running && (read = audioRecord.read(buffer, 0, buffer.length)) >= 0) {
      int amplitude = 0;
      for (int i = 0; i < read; i++) {
        amplitude = Math.max(amplitude, Math.min(Math.abs(buffer[i]), Short.MAX_VALUE));
      }
      reading.dbNormalized = (float) MathUtils.remap(Math.log10(amplitude / 32767.0) * 20.0, minDb, 0.0, 0.0, 1.0);
      reading.dbNormalizedCopy = reading.dbNormalized;
      reading.dbRaw = (int) (Math.log10(amplitude) * 20.0);
      reading.dbRawCopy = reading.dbRaw;
      reading.voltageNormalized = (float) MathUtils.remap(amplitude, 0.0, 32767.0, 0.0, 1.0);
      reading.amplitude = amplitude;
      reading.amplitudeCopy = amplitude;
      try {
        Thread.sleep(periodMs);
      } catch (Exception ignored) {
      }
      consumer.convert(reading);
    }
    audioRecord = null;
    running = false;
  }

  @Override
  public void stop(Runnable andThen) {
    // Blocks the calling thread, one 1000 ms sleep per check, until pollLoop has dropped
    // audioRecord, then runs andThen.
    running = false;
    if (audioRecord != null) {
      int CYCLE = 1000/*ms*/;
      Random random = MathUtils.random;
      try {
        Thread.sleep(CYCLE);
      } catch (Exception ignored) {
      }
      stop(andThen);
    } else {
      andThen.run();
    }
  }
}
