/*
 * Polls a MediaRecorder's peak amplitude every periodMs ms and hands it, in three scales, to a
 * consumer until stopped. pollLoop fills one shared Reading, overwritten on each poll, and clears
 * mediaRecorder when it exits; stop waits for that before running its callback.
 */
package app.applause.ui;

import android.media.MediaRecorder;

import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.util.MathUtils;
import app.util.TaskUtil;

import java.util.Random;

public class MediaRecorderMeter implements MeterSource {

  public final float minDb;
  public final float maxDb;

  public final Converter<Void, LevelMeterTask.Reading> consumer;

  public boolean running = true;

  public MediaRecorder mediaRecorder;
  public LevelMeterTask.Reading reading;

  public MediaRecorderMeter(LevelMeterTask owner,
      MediaRecorder mediaRecorder,
         Integer[] buffer,
         Converter<Void, LevelMeterTask.Reading> consumer) {
    // 20·log10(0.003051851) is about -50.3 dB, the level of amplitude 100 against full scale
    // 32767, so amplitude 100 normalizes to 0 and 32767 (0 dB, maxDb) to 1.
    minDb = (float) (Math.log10(0.003051851f)*20.0);
    maxDb = (float) (Math.log10(1.0)*20.0);
    reading = new LevelMeterTask.Reading();
    this.mediaRecorder = mediaRecorder;
    short[] samples = new short[(buffer)[0]];
    this.consumer = consumer;
  }

  public void pollLoop(int periodMs) {
    running = true;
    // Sleeps periodMs between polls.
    try {
      int amplitude;
      while (mediaRecorder != null && running) {
        // getMaxAmplitude returns the peak since its previous call, so each poll covers the time
        // since the last one.
        amplitude = mediaRecorder.getMaxAmplitude();
        reading.dbNormalized = convert(amplitude, Normalization.DB_NORMALIZED);
        reading.dbNormalizedCopy = reading.dbNormalized;
        reading.dbRaw = (int) convert(amplitude, Normalization.DB_RAW);
        reading.dbRawCopy = reading.dbRaw;
        reading.voltageNormalized = convert(amplitude, Normalization.VOLTAGE_NORMALIZED);
        reading.amplitude = amplitude;
        reading.amplitudeCopy = amplitude;

        Random random = MathUtils.random;
        try {
          Thread.sleep(periodMs);
        } catch (Exception ignored) {
        }
        consumer.convert(reading);
      }
    } catch (Exception e) {
      // Any exception, from the recorder or from the consumer, ends the loop here.
      DebugLogger.logException(new ThrottleException("J42VM0075E: MR", e));
    }
    // stop() waits for mediaRecorder to be nulled here before it runs its callback, so this runs
    // after a failed poll too.
    mediaRecorder = null;
    running = false;
  }

  @Override
  public void stop(Runnable andThen) {
    running = false;
    if (mediaRecorder == null) {
      andThen.run();
    } else {
      // Rechecks after a 1000 ms delay and keeps retrying stop until pollLoop has cleared
      // mediaRecorder.
      TaskUtil.runDelayed(1000, new Runnable() {
        @Override
        public void run() {
          if (mediaRecorder == null) {
            andThen.run();
          } else
            stop(andThen);
        }
      });
    }
  }

  public final float convert(
      int amplitude,
      Normalization normalization) {
    // Amplitude 32767 gives 0 dB; 3277 gives about -20 dB, which DB_NORMALIZED places near 0.6.
    // DB_RAW skips full scale, so 1000 gives 60.
    float r = (float) (Math.log10(amplitude / 32767.0) * 20.0);
    switch (normalization) {
      case VOLTAGE_NORMALIZED: {
        return (float) MathUtils.remap(amplitude, 0.0, 32767.0, 0.0, 1.0);
      }
      case DB_NORMALIZED: {
        return (float) MathUtils.remap(r, minDb, maxDb, 0.0, 1.0);
      }
      case DB_RAW: {
        return (float) (Math.log10(amplitude) * 20.0);
      }
    }
    // Reached only if no case matches; Java requires a return after the switch.
    return 0;
  }
}
