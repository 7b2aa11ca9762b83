/*
 * Forwards each Reading to the UI thread as a MeterUpdater, as RecorderStarter's inline listener
 * does; session.owner must be a MeterHost.
 */
package app.applause.ui;

public class UiPoster implements LevelMeterTask.ProgressListener {
  public final RecordingSession session;

  @Override
  public void onReading(LevelMeterTask.Reading reading) {
    MeterHost owner = ((MeterHost) session.owner);
    owner.main.runOnUiThread(new MeterUpdater(owner, reading, session));
  }

  public UiPoster(RecordingSession session) {
    this.session = session;
  }
}
