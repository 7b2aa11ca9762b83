/*
 * Starts a metered recording. It marks the session MR, then builds a MediaRecorder that records
 * the host's audio source to session.outputFile as 3GPP/AMR-NB, and starts it. It then launches a
 * LevelMeterTask whose readings are posted to the UI thread as MeterUpdater runs. A setup failure
 * is logged and skips the remaining steps, but onStarted still runs.
 */
package app.applause.ui;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.diagnostics.DebugLogger;
import app.menu.SettingsScreen;
import app.runtime.ThrottleException;

public class RecorderStarter implements Runnable {

  public final int periodMs;
  public final RecordingSession session;

  public final Runnable onStarted;

  @Override
  public void run() {
    // Set before any setup, so the session stays in MR even if the recorder fails to start.
    session.state = SettingsScreen.Mode.MR;
    session.mediaRecorder = new MediaRecorder();

    session.mediaRecorder.setOnInfoListener(
        new MediaRecorder.OnInfoListener() {
          @Override
          public void onInfo(MediaRecorder mr, int what, int extra) {}
        });
    session.mediaRecorder.setOnErrorListener(
        new MediaRecorder.OnErrorListener() {
          @Override
          public void onError(MediaRecorder mr, int what, int extra) {
            DebugLogger.logException(
                new ThrottleException("J42VM0081E: what:" + what + " extra:" + extra));
          }
        });

    try {
      int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
      int sampleRate = 44100;
      int encoding = AudioFormat.ENCODING_PCM_16BIT;
      // Computed for 44.1 kHz stereo 16-bit PCM and passed to the task only as its buffer-size
      // parameter; the MediaRecorder does not use these settings.
      int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
      // session.owner must be a MeterHost, or the ClassCastException lands in the catch below. The
      // order source, format, encoder, output file, prepare, start follows MediaRecorder's
      // required call sequence.
      session.mediaRecorder.setAudioSource(((MeterHost) session.owner).getMode());
      session.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
      session.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      session.mediaRecorder.setOutputFile(session.outputFile);
      session.mediaRecorder.prepare();
      session.mediaRecorder.start();
      session.task = new LevelMeterTask(session.mediaRecorder, periodMs, session.visualizer,
          new LevelMeterTask.ProgressListener() {
            @Override
            public void onReading(LevelMeterTask.Reading reading) {
              MeterHost owner = ((MeterHost) session.owner);
              owner.main.runOnUiThread(new MeterUpdater(owner, reading, session));
            }
          });
      session.task.execute(new Integer[] {minBufferSize});

    } catch (Exception e) {
      DebugLogger.logException(
          new ThrottleException("J42VM0102E: outputFile:" + session.outputFile, e));
    }
    onStarted.run();
  }

  public RecorderStarter(RecordingSession session, int periodMs, Runnable onStarted) {
    this.session = session;
    this.periodMs = periodMs;
    this.onStarted = onStarted;
  }
}
