/*
 * Plays looping sounds with MediaPlayer, one PlayerState per entry in the static players map, and
 * collects ToneGenerator constants into TONES. play schedules a PreparePlayerTask that builds a
 * player from a raw resource or a Uri under the state's lock and prepares it asynchronously. The
 * prepared callback applies the volume and seek position, then preparedListener starts looping
 * playback. stop schedules a reset and release under the same lock, and the completion and error
 * listeners call it before notifying the PlaybackListener. The static enabled flag must be true
 * for play and stop to schedule anything, and onDestroy stops every state and empties the map.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

import app.applause.ui.PlaybackListener;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.Lifecycle;
import app.reflect.ObjectDumper;

/**
 * Holds one PlayerState per sound in players; the static enabled flag gates all play and stop
 * requests.
 */
public class SoundManager implements Lifecycle {
    /**
     * Owns one MediaPlayer; lock guards player and preparing, and preparing stays true from the
     * start of a preparation until stop or a failed setup, so play calls in between do nothing.
     */
    public static class PlayerState {

        /**
         * Scheduled by play; carries the volume and seek position to apply once the player is
         * prepared.
         */
        public class PreparePlayerTask implements Runnable {
            /**
             * Each task gets its own prepared callback, so it applies its own volume and seek
             * before the shared preparedListener starts playback.
             */
            public class PreparedListener implements MediaPlayer.OnPreparedListener {
                public final PreparePlayerTask task;

                @Override
                public void onPrepared(MediaPlayer player) {
                    final PlayerState state = task.owner;
                    player.getDuration();
                    if (state.player != null) {
                        // ensures MathUtils is initialized
                        Random random = MathUtils.random;
                        /* logarithmic volume curve over the range 0..100 */
                        float volume = (float) (1 - Math.log(1 + 100 - task.volume) / Math.log(1 + 100));
                        // Volume 100 gives 1 - ln 1 / ln 101 = 1, 0 gives 0, and 50 gives 1 - ln
                        // 51 / ln 101, about 0.15, so the lower half of the range stays quiet.
                        state.player.setVolume(volume, volume);
                    }
                    // The seek happens before playback, since preparedListener calls start only
                    // after this.
                    player.seekTo(task.seekPosition);
                    state.preparedListener.onPrepared(player);
                }

                public PreparedListener(PreparePlayerTask task) {
                    this.task = task;
                }
            }

            public final PlayerState owner;
            public final int volume;
            public final int seekPosition;
            /**
             * Holds the delay that was passed to play.
             */
            public final long startTime;

            @Override
            public void run() {
                synchronized (owner.lock) {
                    // A task arriving while preparing is still true returns without touching the
                    // player.
                    if (!owner.preparing)
                        try {
                            owner.preparing = true;

                            // An existing player is reused and only prepared again; a new one is
                            // built from resourceId when it is positive, otherwise from
                            // resourceUri.
                            if (owner.player == null) {
                                try {
                                    if (owner.resourceId > 0) {
                                        owner.player = new MediaPlayer();
                                        owner.player.setAudioAttributes(
                                                new AudioAttributes.Builder()
                                                        .setContentType(
                                                                AudioAttributes.CONTENT_TYPE_MUSIC)
                                                        .build());
                                        AssetFileDescriptor afd =
                                                owner.context.getResources()
                                                        .openRawResourceFd(owner.resourceId);
                                        try {
                                            owner.player.setDataSource(afd.getFileDescriptor(),
                                                    afd.getStartOffset(), afd.getLength());
                                        } finally {
                                            // setDataSource has already taken the descriptor, or
                                            // failed, so it can be closed right away.
                                            afd.close();
                                        }
                                    } else {
                                        owner.player = new MediaPlayer();
                                        owner.player.setAudioAttributes(
                                                new AudioAttributes.Builder()
                                                        .setContentType(
                                                                AudioAttributes.CONTENT_TYPE_MUSIC)
                                                        .build());
                                        owner.player.setDataSource(owner.context,
                                                owner.resourceUri);
                                    }
                                    // A null listener, or one that is not a PlaybackListener,
                                    // throws here and sends setup into the catch below, which
                                    // releases the new player; playback therefore needs such a
                                    // listener.
                                    Objects.requireNonNull((PlaybackListener) owner.listener);
                                } catch (Throwable e) {
                                    DebugLogger.logException(
                                            new ThrottleException("J42US0294E: Player already stopped. "
                                                    + "resourceId:" + owner.resourceId +
                                                    " " + "resourceUri:" + owner.resourceUri, e));
                                    if (owner.player != null) {
                                        owner.player.release();
                                        owner.player = null;
                                    }
                                    // Clearing preparing after a failed setup lets a later play
                                    // try again.
                                    owner.preparing = false;
                                }
                            }
                            // Error, prepared and completion listeners are set before prepareAsync
                            // so they are in place whenever preparation ends.
                            if (owner.player != null) {
                                owner.player.setOnErrorListener(owner.errorListener);
                                owner.player.setOnPreparedListener(new PreparedListener(this));
                                owner.player.setOnCompletionListener(owner.completionListener);
                                owner.player.prepareAsync();
                            } else
                                DebugLogger.logException(
                                        new ThrottleException("J42US0319E: Player is null."));
                        } catch (Exception exception) {
                            DebugLogger.logException(
                                    new ThrottleException("J42US0222E: Player error.", exception));
                        }
                }
            }

            public PreparePlayerTask(PlayerState caller, int vol, int seek, long interval) {
                owner = caller;
                volume = vol;
                seekPosition = seek;
                startTime = interval;
            }
        }

        public Object lock = new Object();
        public Context context;
        public PlaybackCallback listener;
        public Uri resourceUri = null;
        public int resourceId;
        public MediaPlayer player = null;
        public boolean preparing = false;

        public List<Object> pending = new ArrayList<>();

        /**
         * On completion the player is released through stop(0) before the listener is told of a
         * normal finish, with false.
         */
        public MediaPlayer.OnCompletionListener completionListener =
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        stop(0L);
                        final PlayerState state = PlayerState.this;
                        if (state.listener != null) ((PlaybackListener) state.listener).onPlaybackFinished(state, false);
                    }
                };

        /**
         * Starts looping playback only when a listener is set; without one the prepared player
         * stays idle until stop releases it.
         */
        public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                final PlayerState state = PlayerState.this;
                if (state.listener != null) {
                    Objects.requireNonNull((PlaybackListener) state.listener);
                    if (state.player != null)
                        state.player.setLooping(true);
                    try {
                        if (state.player != null)
                            state.player.start();
                    } catch (Exception exception) {
                        DebugLogger.logException("J42US0374E:", exception);
                    }
                }
            }
        };

        public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                // Releases the player, then reports the finish with the error flag set to true.
                stop(0L);
                final PlayerState state = PlayerState.this;
                if (state.listener != null) ((PlaybackListener) state.listener).onPlaybackFinished(state, true);
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                return true;
            }
        };

        /**
         * Does nothing when enabled is false. The release runs under lock, so it waits for a
         * preparation in progress, and it clears preparing so the next play builds a fresh player.
         */
        public void stop(long delay) {
            if (enabled) {
                final PlayerState state = this;
                TaskUtil.runDelayed(delay, new Runnable() {
                    public void run() {
                        synchronized (state.lock) {
                            try {
                                state.preparing = false;
                                if (state.player != null) {
                                    // reset before release returns the player to idle, and nulling
                                    // the field makes the next task create a new player.
                                    state.player.reset();
                                    state.player.release();
                                    state.player = null;
                                }
                            } catch (Exception exception) {
                                DebugLogger.logException(
                                        new ThrottleException("J42US0217E:", exception));
                            }
                        }
                    }
                });
            }
        }

        /**
         * volume is expected in 0..100 for the curve in PreparedListener, and seekPosition is
         * handed to MediaPlayer.seekTo once prepared.
         */
        public void play(long delay, int volume, int seekPosition) {
            if (enabled) {
                TaskUtil.runDelayed(delay, new PreparePlayerTask(PlayerState.this, volume,
                        seekPosition, delay));
            }
        }
    }

    public interface PlaybackCallback {
    }

    /**
     * A plain HashMap, so access to players is not synchronized.
     */
    public static class PlayerMap<K, V> extends HashMap<K, V> {
    }

    /**
     * Kept sorted by key as a TreeMap and filled by the static initializer.
     */
    public static final Map<String, Integer> TONES = new TreeMap<>();
    public static Map<String, PlayerState> players = new PlayerMap<>();
    /**
     * When false, play and stop both return without scheduling, so players already running are not
     * stopped either.
     */
    public static boolean enabled = true;

    public SoundManager() {
    }

    /**
     * The remaining Lifecycle callbacks have no effect; only onDestroy releases players.
     */
    @Override
    public void onCreate(Context context) {
    }

    /**
     * The stops are only scheduled and run after clear, but each runnable holds its own
     * PlayerState and still releases its player.
     */
    @Override
    public void onDestroy() {
        for (PlayerState state : players.values()) {
            state.stop(0L);
        }
        players.clear();
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onVisibilityChanged(Context context, boolean visibility) {
    }

    @Override
    public void onFocusChanged(Context context, boolean focus) {
    }

    @Override
    public void markInitialized() {
    }

    static {
        // Cleared first, then filled by ToneConstantCollector from the ToneGenerator fields that
        // ObjectDumper walks.
        TONES.clear();
        ObjectDumper.forEachField(true, ToneGenerator.class, false, new ToneConstantCollector(TONES));
    }
}
