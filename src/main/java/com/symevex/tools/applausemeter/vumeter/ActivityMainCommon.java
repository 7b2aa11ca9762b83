/*
 * Holds the main screen's meter logic as a lifecycle observer that registers itself when it is
 * constructed. The constructor points the shared "audio" entry in SoundManager.players at this
 * activity and the crowd_01 sound. startMeasuring switches measuring on or off: it changes the
 * meter's color mode, the right LED and keep-screen-on at once, then starts or stops recording,
 * either directly or after 100 ms. colorToggled flips and the caller's updater runs only from
 * those completion paths, so a failed start leaves the toggle unchanged. onPause stops the player,
 * and onDestroy shuts down the meter's redraw throttle.
 */
package com.symevex.tools.applausemeter.vumeter;

import app.diagnostics.DebugLogger;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;

import app.menu.SettingsScreen.Mode;
import app.applause.ui.LevelMeterTask;
import app.applause.ui.MeterHost;
import app.applause.ui.PlaybackListener;
import app.applause.ui.RecorderStarter;
import app.applause.ui.RecorderStopper;
import app.applause.ui.RecordingSession;
import app.applause.ui.UiPoster;
import app.publish.view.MainViews;
import app.runtime.Throttle;
import util.stats.Accumulator;
import util.stats.SlidingAverage;
import app.util.DeviceUtils;
import app.util.SoundManager;
import app.util.SoundManager.PlayerState;
import app.util.TaskUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.J42MeterAnalog;
import com.symevex.tools.applausemeter.R;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;

public class ActivityMainCommon
implements LifecycleObserver {

	public final Activity activity;
	public final MainViews binding;
	public final Lifecycle lifecycle;
	
    public ActivityMainCommon(ActivityMain activity, MainViews binding) {
        super();
        
        this.activity = activity;
        
        this.binding = binding;
        
        this.lifecycle = activity.getLifecycle();
        this.lifecycle.addObserver(this);

        // Reuse the shared "audio" player entry or register a new one
        PlayerState entry = SoundManager.players.get("audio");
        // An existing entry is reused, but its context, resource and listener are overwritten, so
        // the shared entry refers to this activity from then on.
        if (entry == null) {
            entry = new PlayerState();
            SoundManager.players.put("audio", entry);
        }

        entry.context = activity;
        entry.resourceId = R.raw.crowd_01;
        entry.resourceUri = null;
        entry.listener = new PlaybackListener(this);
        audioEntry = entry;
    }

    public float threshold = 0.5f;
    
    public final PlayerState audioEntry;

    /**
     * Must be set before startMeasuring, which dereferences it without a check; onDestroy allows
     * null.
     */
    public J42MeterAnalog.MeterManager needleController;

    /**
     * startMeasuring casts cheerSound and ambientSound to SlidingAverage, so on the start path
     * they must hold that type or a ClassCastException is thrown.
     */
    public Accumulator clapSound;
    public Accumulator cheerSound;
    public Accumulator ambientSound;

    public int count;

    public boolean colorToggled = false;
    
    public boolean running = false;
    
    public boolean paused = true;

    /**
     * Acts as a toggle. colorToggled true means measuring is on, so this call stops it.
     * colorToggled flips in the 100 ms delayed callbacks (at once when an AudioRecord starts), so a
     * second call inside that window takes the same branch.
     */
    public final void startMeasuring(Activity activity, RecordingSession controller, Mode
	    operationMode, Runnable updater) {

        if (colorToggled) {
            needleController.getMeter().colorMode = J42MeterAnalog.ColorMode.MONOCHROME;
            binding.ledRight.getManager().setState(activity,
												 false,
												 false);

			DeviceUtils.setKeepScreenOn(activity,
                                        false
                                        );

            // Passed to RecorderStopper; the thread that runs it flips colorToggled and runs
            // updater, and only the panel colors are posted to the UI thread.
            Runnable afterDelay = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.leftPanel.setBackgroundColor(Color.DKGRAY);
                            binding.rightPanel.setBackgroundColor(Color.DKGRAY);
                            // 0x00FF0000 has alpha 0, so the panels end fully transparent; the
                            // DKGRAY set just before is replaced in the same run.
                            binding.leftPanel.setBackgroundColor(0x00FF0000);
                            binding.rightPanel.setBackgroundColor(0x00FF0000);
                        }
                    });

					colorToggled = !colorToggled;

                    updater.run();
                }
            };

            TaskUtil.runDelayed(100L, new RecorderStopper(controller, operationMode, afterDelay));

        } else {
            needleController.getMeter().colorMode = J42MeterAnalog.ColorMode.COLOR;
            binding.ledRight.getManager().setState(activity,
												 true,
												 true);

			((SlidingAverage) cheerSound).reset();
            ((SlidingAverage) ambientSound).reset();

            DeviceUtils.setKeepScreenOn(activity,
                                        true
                                        );

            // The count restarts at zero for each session.
            count=0;

            // Dispatch on the position of the recording mode
            int ordinal = operationMode.ordinal();
            // Ordinal 1 starts recording through RecorderStarter after 100 ms and ordinal 2 opens
            // an AudioRecord here; any other ordinal records nothing and leaves colorToggled as it
            // is, so the next call takes the start path again.
            if (ordinal != 1) {
                if (ordinal == 2) {
                    controller.state = Mode.AR;

                    // start recording
                    try {
                        // getMinBufferSize returns a negative error code when 44100 Hz stereo
                        // 16-bit input is unsupported; the AudioRecord constructor then throws
                        // IllegalArgumentException, which the catch below logs.
                        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO
							, AudioFormat.ENCODING_PCM_16BIT
							);
                        // controller.owner must be a MeterHost, because its getMode supplies the
                        // audio source.
                        controller.audioRecord = new AudioRecord(((MeterHost)
								controller.owner).getMode(), 44100, AudioFormat.CHANNEL_IN_STEREO
								, AudioFormat.ENCODING_PCM_16BIT
								, bufferSize);
                        // The constructor can return without throwing but not initialized, for
                        // example without microphone permission, so the state is checked before
                        // startRecording.
                        if (controller.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

                            controller.audioRecord.getAudioSessionId();
                            controller.audioRecord.startRecording();
                            //start the task that feeds the visual data
                            controller.task = new LevelMeterTask(
									controller.audioRecord, 100
                                    , controller.visualizer, new UiPoster(controller)
									);

                            // The task gets the same buffer size that the recorder was built with.
                            controller.task.execute(new Integer[] {bufferSize});

                            colorToggled = !colorToggled;

                            updater.run();
                        } else {
                            // A recorder that failed to initialize still holds its native side
                            // until it is released.
                            controller.audioRecord.release();
                            controller.audioRecord = null;
                        }
                    } catch (Exception e) {
                        // On any exception, colorToggled keeps its value and updater is not run.
                        DebugLogger.logException("J42VM0065E:", e);
                    }
                }
            } else {
                Runnable afterDelay = new Runnable() {
                    @Override
                    public void run() {
                        colorToggled = !colorToggled;

                        updater.run();
                    }
                };

                // Here the flip and the updater call are left to afterDelay, which is handed to
                // RecorderStarter.
                TaskUtil.runDelayed(100L, new RecorderStarter(controller, 100, afterDelay));
            }
        }
    }

    // Stop the audio player on pause
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

        PlayerState player = audioEntry;
        if (player != null) {

            player.stop(0L);

            // The playback LED is switched off together with the player.
            paused = true;

            binding.ledLeft.getManager().setState(activity,
												 false,
												 false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

		if (needleController != null) {
			Throttle throttle = needleController.getMeter().ticker;

			// Clearing the thread and queue and setting minIntervalMs to -1 turns later
			// setNeedleAngles calls into no-ops, since that method skips a null queue when the
			// interval is below 1.
			if (throttle != null) {
				throttle.thread = null;
				throttle.minIntervalMs = -1;
				DelayQueue<Delayed> queue = throttle.queue;
				if (queue != null) {
					// The marker is offered to the old queue while that queue can still be
					// reached, before the reference is dropped.
					queue.offer(throttle.delayMarker);
				}
				throttle.queue = null;
			}
		}
    }

}
