/*
 * Consumer for AudioRecordMeter: wraps each Reading in a one-element array and publishes it as
 * task progress, which onProgressUpdate unpacks; returns null.
 */
package app.applause.ui;

import app.runtime.Converter;

public class ReadingSinkFromAudio implements Converter {
  public final LevelMeterTask task;

  @Override
  public Object convert(Object value) {
    LevelMeterTask.Reading reading = ((LevelMeterTask.Reading) value);
    LevelMeterTask.publishReadings(task, ( new LevelMeterTask.Reading [] {
        reading
    }));
    return null;
  }

  public ReadingSinkFromAudio(LevelMeterTask task) {
    this.task = task;
  }
}
