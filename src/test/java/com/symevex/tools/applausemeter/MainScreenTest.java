/*
 * Runs the main screen through AppTestSupport with the microphone and media replaced by shadows.
 * Microphone feeds AudioRecord a fixed amplitude, BusyMicrophone makes its setup fail and counts
 * releases, and FailedRecorder makes every MediaRecorder level poll throw. The tests start
 * measuring through the Record LED, change the amplitude while pumping, and read needle angles,
 * counters, settings and window flags. Others drive the crowd sound's MediaPlayer, the daily
 * warning, back handling and recreation. The measuring field holds the screen that started
 * measuring, so the After method can stop its reading task before the next test.
 */
package com.symevex.tools.applausemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Parcel;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.applause.ui.MediaRecorderMeter;
import app.applause.ui.PlaybackListener;
import app.menu.SettingsScreen;
import app.ui.dialog.HintController;
import app.publish.view.MainViews;
import app.util.SoundManager;

import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.android42.utility.J42Utility_FullScreen;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** The main screen as it runs: meter, slider, reset, crowd sound and the daily warning. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.Microphone.class)
public class MainScreenTest {

    /**
     * The microphone: every sample has the same peak amplitude. Robolectric's own ShadowAudioRecord
     * gives a 16-bit stereo minimum buffer of 22050 bytes, not a whole number of 4-byte frames,
     * so the AudioRecord constructor throws; here the minimum holds whole frames.
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        /**
         * volatile, so a value set on the test thread is seen by the thread that reads the
         * samples.
         */
        static volatile short amplitude;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // Gives 2 bytes per channel for a tenth of a second. At 44100 Hz with 2 channels that
            // is 4410 * 2 * 2 = 17640 bytes, which is exactly 4410 frames of 4 bytes.
            return sampleRate / 10 * channels * 2;
        }

        @Implementation
        protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
            // Every requested sample gets the same value and the full size is reported as read, so
            // every read returns a constant peak.
            Arrays.fill(data, offset, offset + size, amplitude);
            return size;
        }
    }

    /** The screen that measures, if any. */
    private ActivityMain measuring;

    /** Starts the app with RECORD_AUDIO granted and measuring through the Record LED. */
    private ActivityMain startMeasuring(int amplitude) throws Exception {
        // The grant and the amplitude are both set before the app starts, so the first samples the
        // reading task takes already carry this level.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.amplitude = (short) amplitude;
        // measuring is set before the assertion, so the After method can still find and stop the
        // screen if a later step fails.
        measuring = AppTestSupport.startFromLauncher();
        assertNotNull(measuring);
        measuring.viewHolder.ledButton.performClick();
        return measuring;
    }

    /**
     * The Record LED again stops the reading task: AsyncTask runs its tasks one after another, and
     * its queue outlives a test, so a task left polling would hold up the next test's.
     */
    @After
    public void stopMeasuring() throws Exception {
        // colorToggled is taken as the sign that measuring is running; only then does a click on
        // the LED stop it rather than start it.
        if (measuring != null && measuring.common.colorToggled) {
            measuring.viewHolder.ledButton.performClick();
            // Up to 30 pumps of 100 ms, about 3 s, wait for the reading task to clear.
            for (int i = 0; i < 30 && measuring.audioRecorder.task != null; i++) {
                AppTestSupport.pump(100);
            }
        }
    }

    private static int number(TextView view) {
        // Text that is not a plain integer throws NumberFormatException, which fails the test.
        return Integer.parseInt(view.getText().toString());
    }

    @Test
    public void microphoneLevelMovesNeedlesAndCounters() throws Exception {
        ActivityMain main = startMeasuring(300);
        MainViews views = main.viewHolder;
        // The keep-screen-on flag is checked right after the click, before any pumping.
        assertTrue("measuring keeps the screen on", keepsScreenOn(main));
        AppTestSupport.pump(2500);
        // With an amplitude of 300, the needle's angle after 2.5 s becomes the baseline for the
        // louder reading; -90 is the needle's rest position.
        float quietAngle = views.meter.needleAngle;
        int quietBest = number(views.secondCountText);
        assertTrue("quiet input moves the needle off its rest: " + quietAngle, quietAngle > -90.0F);

        // Raising the level to 30000 must push both needles more than 30 degrees past the quiet
        // angle.
        Microphone.amplitude = 30000;
        AppTestSupport.pump(2500);
        assertTrue("louder input moves the needle further: " + quietAngle + " -> " + views.meter.needleAngle,
                views.meter.needleAngle > quietAngle + 30.0F);
        assertTrue(views.meter.needle2Angle > quietAngle + 30.0F);
        assertTrue("best score rises", number(views.secondCountText) > quietBest);
        // The step from 300 up to 30000 is a single rise above the ambient level, so the first
        // counter must read exactly 1.
        assertEquals("one rise above the ambient level counts one clap", 1, number(views.firstCountText));

        views.ledButton.performClick();
        // The stop is awaited through colorToggled, because it changes some time after the click.
        assertTrue(AppTestSupport.pumpUntil(() -> !main.common.colorToggled, 3000));
        assertFalse("a stopped meter lets the screen sleep", keepsScreenOn(main));
    }

    /**
     * Reads the window's layout flags; a nonzero FLAG_KEEP_SCREEN_ON bit means the screen is kept
     * on.
     */
    private static boolean keepsScreenOn(ActivityMain main) {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** A microphone that another app holds: no AudioRecord initializes. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone extends Microphone {
        /**
         * released is static and counts native_release calls across the test that installs this
         * shadow.
         */
        static int released;

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int format, int bufferSize, int[] session, Parcel source, long nativeRecord,
                int historyMs, int halFlags) {
            // Returning AudioRecord.ERROR from native setup means no AudioRecord built under this
            // shadow reaches the initialized state.
            return AudioRecord.ERROR;
        }

        @Implementation
        protected void native_release() {
            released++;
        }
    }

    /**
     * BusyMicrophone replaces Microphone for this one test through its own Config on the method.
     */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void recordLedReleasesARecorderThatFailedToStart() throws Exception {
        ActivityMain main = startMeasuring(300);
        // The click in startMeasuring was the first tap and this is the second. Each tap builds a
        // recorder that fails to start, so the LED stays off and exactly two releases are counted.
        main.viewHolder.ledButton.performClick();
        assertFalse(main.common.colorToggled);
        assertEquals("each tap's recorder is released", 2, BusyMicrophone.released);
    }

    /** A recorder after an error: each poll of its level throws. */
    @Implements(MediaRecorder.class)
    public static class FailedRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            // Every getMaxAmplitude call throws, so the meter's first poll runs into the error.
            throw new IllegalStateException("recorder error");
        }
    }

    /**
     * FailedRecorder replaces the MediaRecorder shadow for this test only.
     */
    @Test
    @Config(shadows = FailedRecorder.class)
    public void micLedStopsAndReleasesAFailedRecorder() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // measuring is set here too, so the After method can stop this screen if the test fails
        // before its own stop.
        ActivityMain main = measuring = AppTestSupport.startFromLauncher();
        // ledRight starts the MediaRecorder path, whose recorder is read from
        // audioRecorder.mediaRecorder below.
        main.viewHolder.ledRight.performClick();
        assertTrue(AppTestSupport.pumpUntil(() -> main.common.colorToggled, 3000));
        // The recorder is kept in a local variable so that its shadow's state can still be read
        // after the stop.
        MediaRecorder recorder = main.audioRecorder.mediaRecorder;
        main.viewHolder.ledRight.performClick();
        // The stop is given up to 4 s, which is more than the other waits in this file allow.
        assertTrue("the stop ends", AppTestSupport.pumpUntil(() -> main.audioRecorder.task == null, 4000));
        // The stopper clears the task before its callback flips colorToggled, on its own thread.
        assertTrue(AppTestSupport.pumpUntil(() -> !main.common.colorToggled, 3000));
        // STATE_RELEASED shows that release was called on the recorder whose polls threw.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
    }

    @Test
    public void meterPollsOncePerPeriod() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        // The meter is built without a view and with a new MediaRecorder; its callback only counts
        // polls and returns null.
        MediaRecorderMeter meter = new MediaRecorderMeter(null, new MediaRecorder(), new Integer[] {1},
                reading -> { polls.incrementAndGet(); return null; });
        // pollLoop runs on its own thread with a 200 ms period until running is set to false.
        Thread poller = new Thread(() -> meter.pollLoop(200));
        poller.start();
        Thread.sleep(1000);
        meter.running = false;
        poller.join();
        // In 1000 ms, a 200 ms period allows 5 polls, plus one at the start or the stop, which
        // gives the ceiling of 6; a loop that polled without waiting would go far past it.
        assertTrue("a poll every 200 ms: " + polls, polls.get() <= 6);
    }

    @Test
    public void sensitivitySliderIsStoredAndShown() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        // Setting the progress goes through the slider's listener, which must both store
        // LEVEL_MIC_GAIN and update the label.
        main.viewHolder.levelSeek.setProgress(75);
        assertEquals(75, main.appData.getPropertyInteger(main, SettingsScreen.Setting.LEVEL_MIC_GAIN.name(), -1));
        // A progress of 75 is shown as 50 on the label, so the label is derived from the progress
        // and does not show it raw.
        assertTrue(main.viewHolder.gainLabel.getText().toString().endsWith(" 50"));

        // A second start must read the stored 75 back into both the slider and the label.
        ActivityMain again = AppTestSupport.startFromLauncher();
        assertEquals(75, again.viewHolder.levelSeek.getProgress());
        assertTrue(again.viewHolder.gainLabel.getText().toString().endsWith(" 50"));
    }

    @Test
    public void tappingTheStatusTextResetsTheCounters() throws Exception {
        // An amplitude of 30000 is loud enough for the best score to rise within 1.5 s.
        ActivityMain main = startMeasuring(30000);
        MainViews views = main.viewHolder;
        AppTestSupport.pump(1500);
        assertTrue(number(views.secondCountText) > 0);

        // Silence first, so that no loud reading is still on its way when the counters reset.
        Microphone.amplitude = 0;
        AppTestSupport.pump(300);
        views.statusText.performClick();
        // After the tap, 300 ms lets the reset reach the counters and needles; both needles must
        // be back at -90, within 1 degree.
        AppTestSupport.pump(300);
        assertEquals(0, number(views.firstCountText));
        assertEquals(0, number(views.secondCountText));
        assertEquals(-90.0F, views.meter.needleAngle, 1.0F);
        assertEquals(-90.0F, views.meter.needle2Angle, 1.0F);
    }

    @Test
    public void crowdLedStartsAndStopsTheSound() throws Exception {
        // Every media source reports a duration of 5000 ms and no preparation delay, so the crowd
        // sound can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityMain main = AppTestSupport.startFromLauncher();
        SoundManager.PlayerState crowd = main.common.audioEntry;
        main.viewHolder.ledLeft.performClick();
        // The result of this wait is not asserted, because the assertions that follow check the
        // same state.
        AppTestSupport.pumpUntil(() -> crowd.player != null && crowd.player.isPlaying(), 3000);
        MediaPlayer player = crowd.player;
        assertNotNull(player);
        assertTrue(player.isPlaying());
        // The crowd sound loops, so it keeps playing until the LED stops it.
        assertTrue(player.isLooping());
        assertTrue(ledOn(main.viewHolder.ledLeft));

        main.viewHolder.ledLeft.performClick();
        // The second click must release the player: the field becomes null and the old player's
        // shadow reaches END.
        AppTestSupport.pumpUntil(() -> crowd.player == null, 3000);
        assertNull(crowd.player);
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
        assertFalse(ledOn(main.viewHolder.ledLeft));
    }

    @Test
    public void crowdSoundEndsOnceOnAnErrorAndStopsWithItsScreen() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityMain main = AppTestSupport.startFromLauncher();
        SoundManager.PlayerState crowd = main.common.audioEntry;
        List<Boolean> ends = new ArrayList<>();
        // The listener is replaced by one that records the error flag of each end and then hands
        // it to the usual PlaybackListener handling.
        crowd.listener = new PlaybackListener(main.common) {
            @Override
            public void onPlaybackFinished(SoundManager.PlayerState state, boolean error) {
                ends.add(error);
                super.onPlaybackFinished(state, error);
            }
        };
        main.viewHolder.ledLeft.performClick();
        assertTrue(AppTestSupport.pumpUntil(() -> crowd.player != null && crowd.player.isPlaying(), 3000));
        // A single error from the player must end playback exactly once, reported as an error.
        Shadows.shadowOf(crowd.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("one end, told as an error", Arrays.asList(true), ends);

        // A short pump lets the error handling finish before the LED starts the sound again.
        AppTestSupport.pump(300);
        main.viewHolder.ledLeft.performClick();
        assertTrue(AppTestSupport.pumpUntil(() -> crowd.player != null && crowd.player.isPlaying(), 3000));
        MediaPlayer player = crowd.player;
        // onDestroy on a SoundManager that was just built must still release the player that the
        // screen started.
        new SoundManager().onDestroy();
        assertTrue("destroyed, the sound is released",
                AppTestSupport.pumpUntil(() -> Shadows.shadowOf(player).getState() == ShadowMediaPlayer.State.END, 3000));
    }

    @Test
    public void unreadableCrowdSoundClosesItsFile() throws Exception {
        List<FileDescriptor> opened = new ArrayList<>();
        // Every file descriptor the player opens is recorded and mapped to the source "crowd", and
        // the next line attaches an IOException to that source.
        DataSource.setFileDescriptorTransform((fd, offset) -> { opened.add(fd); return "crowd"; });
        ShadowMediaPlayer.addException(DataSource.toDataSource("crowd"), new IOException("unreadable"));
        ActivityMain main = AppTestSupport.startFromLauncher();
        main.viewHolder.ledLeft.performClick();
        // The wait ends once a descriptor has been opened and preparing is false, so the failed
        // prepare has finished by then.
        assertTrue(AppTestSupport.pumpUntil(() -> !opened.isEmpty() && !main.common.audioEntry.preparing, 3000));
        assertNull(main.common.audioEntry.player);
        // valid() returning false shows that the raw resource's descriptor was closed after the
        // failure.
        assertFalse("the raw resource's descriptor is closed", opened.get(0).valid());
    }

    private static boolean ledOn(J42Button_LED led) {
        // An LED counts as on when its current colour is its on colour.
        return led.getManager().state.currentColor == led.getManager().state.onColor;
    }

    @Test
    public void warningShowsOnTheFirstStartOfADayOnly() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        // The first start shows one dialog that contains appTextViewWarning.
        assertEquals(1, warnings());
        AppTestSupport.startFromLauncher();
        assertEquals("the same day, no second warning", 1, warnings());

        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Storing the previous day of the year in dayOfYear makes the next start look like a new
        // day. On day 1 it stores 2 instead of 0, which still differs from today.
        main.appData.putProperty(main, "dayOfYear", today == 1 ? 2 : today - 1);
        AppTestSupport.startFromLauncher();
        assertEquals("a new day warns again", 2, warnings());
    }

    /** Dialogs shown so far that hold the warning text. */
    private static int warnings() {
        // The count covers every dialog shown so far in this test, so the totals of 1, 1 and 2
        // build up over the three starts.
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow().getDecorView().findViewById(R.id.appTextViewWarning) != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void backPopsAFragmentFirstAndThenFinishes() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        FragmentManager fragments = main.getSupportFragmentManager();
        // The fragment goes onto the back stack and the transaction runs at once, so the first
        // back press has an entry to pop.
        fragments.beginTransaction().add(new Fragment(), "shown").addToBackStack(null).commit();
        fragments.executePendingTransactions();
        // isLocked is static, so its value is saved here and restored in finally.
        boolean locked = J42Utility_FullScreen.isLocked;
        J42Utility_FullScreen.isLocked = true; // so back skips leaving full screen
        try {
            // The first press pops the fragment and leaves the screen open; the second, with the
            // stack now empty, finishes the screen.
            main.onBackPressed();
            assertEquals(0, fragments.getBackStackEntryCount());
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            J42Utility_FullScreen.isLocked = locked;
        }
    }

    @Test
    public void aScreenThatShowedNoHintIsRecreated() throws Exception {
        // HintController.instance is static and is cleared before the start, so no hint left over
        // from an earlier test carries into this screen.
        HintController.instance = null;
        ActivityMain main = AppTestSupport.startFromLauncher();
        main.recreate();
        AppTestSupport.pump(100);
        // recreate destroys this instance and builds a new one, so after the pump the old instance
        // must report isDestroyed.
        assertTrue(main.isDestroyed());
    }
}
