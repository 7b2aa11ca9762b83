/*
 * Consumer for MediaRecorderMeter: publishes each Reading through publishRecorderReadings as a
 * one-element array, the shape onProgressUpdate expects; returns null.
 */
package app.applause.ui;

import app.runtime.Converter;

public class ReadingSinkFromRecorder implements Converter {

  public final LevelMeterTask task;

  @Override
  public Object convert(Object value) {
    LevelMeterTask.Reading reading = ((LevelMeterTask.Reading) value);
    LevelMeterTask.publishRecorderReadings(task, ( new LevelMeterTask.Reading [] {
        reading
    }));
    return null;
  }

  public ReadingSinkFromRecorder(LevelMeterTask task) {
    this.task = task;
  }
}
