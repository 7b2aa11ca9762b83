package app.applause.ui;

import app.diagnostics.DebugLogger;
import app.menu.SettingsScreen;
import app.runtime.ThrottleException;

public class RecorderStopper implements Runnable {

  public final RecordingSession session;
  public final SettingsScreen.Mode mode;

  public final Runnable onStopped;

  @Override
  public void run() {
    LevelMeterTask task = session.task;
    // With no task there is nothing to stop, so onStopped runs right away. A task whose meter is
    // not polling yet is released at once.
    if (task != null) {
      try {
        // Release waits for the meter's stop callback, after polling has ended, so polling cannot
        // touch a released recorder.
        Runnable afterStop =
            new Runnable() {
              @Override
              public void run() {
                try {
                  // MR releases the MediaRecorder, AR the AudioRecord
                  switch (mode) {
                    case MR:
                      {
                        try {
                          session.mediaRecorder.stop();
                        } catch (RuntimeException ignored) {
                          // stop throws after a recorder error or when no audio came in; the
                          // recorder is released all the same.
                        }
                        session.mediaRecorder.reset();
                        session.mediaRecorder.release();
                        session.mediaRecorder = null;
                        break;
                      }
                    case AR:
                      {
                        session.audioRecord.stop();
                        session.audioRecord.release();
                        session.audioRecord = null;
                        break;
                      }
                  }
                  session.task = null;
                  session.visualizer = null;
                } catch (Exception e) {
                  DebugLogger.logException(new ThrottleException("J42VM0072E:", e));
                }
                // onStopped runs even if releasing threw.
                onStopped.run();
              }
            };
        MeterSource meter = task.meter;
        if (meter != null) {
          meter.stop(afterStop);
          // Dropping the meter keeps a second stop from reaching it.
          task.meter = null;
        } else {
          afterStop.run();
        }
        return;
      } catch (Exception ignored) {
      }
    }
    onStopped.run();
  }

  public RecorderStopper(RecordingSession session, SettingsScreen.Mode mode, Runnable onStopped) {
    this.session = session;
    this.mode = mode;
    this.onStopped = onStopped;
  }
}
