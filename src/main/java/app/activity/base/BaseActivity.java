package app.activity.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import app.auth.signin.AppInitializer;
import app.auth.signin.SignInController;
import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.Feature;
import app.runtime.ThrottleException;
import app.toolbar.Lifecycle;
import app.toolbar.HintView;
import app.toolbar.ManagedController;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.EventCounter;
import app.ui.dialog.Localizer;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;
import app.util.MathUtils;
import app.util.NetworkMonitor;
import app.util.SoundManager;
import app.util.TaskUtil;
import app.util.ToastUtil;
import app.widget.ColorButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// Use this convenience class as a base to build your Helper based screens.
public abstract class BaseActivity extends MeterSplashActivity
        implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {

    public static boolean pendingNetworkCheck;

    static {
        // Runs once at class load, before any screen is constructed.
        Feature.FINAL_CHECKS.enabled = false;
        pendingNetworkCheck = true;
        new ArrayList<>();
    }

    private static final String J42AM0307W = "J42AM0307W: " ;
    private static final String J42AM0297W = "J42AM0297W: " ;

    /**
     * Kept as a field so the anonymous network callback can reach this screen as a Context.
     */
    public final Context context = this;

    public final boolean hasActivityData;
    public final int version;

    /**
     * Starts true, but onCreate clears it. After that, only onPause sets it again.
     */
    public boolean restorePending = true;
    /**
     * Null until onCreate assigns it. Every lifecycle override that logs events relies on onCreate
     * having run first.
     */
    public EventCounter eventCounter = null;
    public J42ApplicationMain_DATA appData = null;

    public final Localizer resources;
    public ActivityDelegate delegate;

    public Toolbar toolbar = null;
    // Whether the status and navigation bars draw dark icons for a light background.
    public boolean lightStatusBar;
    public boolean lightNavigationBar;
    public int instanceNumber = 0;
    public abstract String getStateKey();
    public abstract J42Data_Activity getActivityData();

    /**
     * The first sample is taken at construction. onResume replaces it and onPause consumes it.
     */
    public DeviceUtils.CpuSample cpuState = DeviceUtils.sampleCpuTime();
    public DeviceUtils.CpuSample cpuSample = null;

    /**
     * @param hasActivityData True to restore and save the private activity data of this screen.
     * @param version The data version. Version 1 is not supported.
     */
    public BaseActivity(final boolean hasActivityData, final int version,
                        final boolean traceLifecycle, final boolean traceSequence, final boolean verbose) {
        super(traceLifecycle, traceSequence, verbose);
        System.currentTimeMillis();
        this.resources = Localizer.getInstance();
        this.delegate = new ActivityDelegate(this);
        this.hasActivityData = hasActivityData;
        this.version = version;
        // Pre-increment, so the first instance gets number 1. This number tags every lifecycle log
        // line of the instance.
        this.instanceNumber = ++instanceCount;
        // Version 1 is only reported. Construction still completes.
        if (version == 1) {
            DebugLogger.logException(new ThrottleException("Version 1 not supported. Bump the version."));
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();

        if (cpuSample != null) {
            DeviceUtils.CpuSample sample = DeviceUtils.sampleCpuTime();
            // Maps the CPU percentage onto 20 buckets of 5 points each. The cast binds to the
            // remap result before the multiply. For example, 37.0 percent gives 7.4, then 7, then
            // 35, and the label "35-40". 100 percent gives "100-105".
            int cpuBucket = (int) MathUtils.remap(
                    cpuSample.percentSince(sample),0.0, 100.0, 0.0, 20.0) * 5;

            cpuSample = sample;
            String cpuBucketText = String.format(Locale.US, "%02d-%02d",cpuBucket, cpuBucket + 5);
            this.eventCounter.incrementStringCounter(this.appData,"EVENT_CPU_INIT", cpuBucketText);
            // Clearing the sample limits this measurement to one per onCreate. Later window
            // attachments skip it, because only onCreate sets cpuSample.
            cpuSample = null;
        }
    }

    /**
     * @param savedInstanceState Android Saved State.
     */
    @CallSuper
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Taken before super.onCreate so the "EVENT_CPU_INIT" bucket covers the whole creation
        // path up to window attachment.
        cpuSample  = DeviceUtils.sampleCpuTime();
        Localizer.getInstance().init(this);

        StringBuilder sb = new StringBuilder();
        sb.append("J42AM0410D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_CREATE:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        super.onCreate(savedInstanceState);

        // Automatically create the controllers.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NetworkMonitor is registered only on Android N and later. The other controllers are
            // always registered. Lifecycle calls reach controllers in registration order.
            final NetworkMonitor controller = new NetworkMonitor();
            delegate.addController(controller);
        }

        final DynamicColorManager colorManager = new DynamicColorManager();
        delegate.addController(colorManager);

        final ManagedController visibilityManager = new ManagedController();
        delegate.addController(visibilityManager);

        final ToastUtil toastManager = new ToastUtil();
        delegate.addController(toastManager);

        final SoundManager controller = new SoundManager();
        delegate.addController(controller);

        // ************************************************************************************************
        // Initialize Firebase.
        // ************************************************************************************************
        do {
            // The block runs exactly once. Any exception from Firebase setup is logged and
            // swallowed, so onCreate continues. The sign-in controller is registered only when
            // setup reports success.
            try {
                if (AppInitializer.initializeFirebase(this, AppInitializer.ConfigScope.DEFAULT)) {
                    final SignInController signIn = new SignInController(getStateKey());
                    delegate.addController(signIn);
                }
                else
                    DebugLogger.logException(new ThrottleException("J42AM0414D: FireBase core exception."));
            } catch (final Exception e) {
                DebugLogger.logException(new ThrottleException("J42AM0417D: FireBase core exception.", e));
            }
        } while(false);

        // ************************************************************************************************
        // BEGIN Data Management
        // ************************************************************************************************
        delegate.appData = DataApplication.getData(this.getApplication());

        // Points to the same object as delegate.appData at this point. Saving and restoring go
        // through delegate.appData.
        this.appData = this.delegate.appData;

        // The data was just fetched, so the first onResume after creation must not restore it
        // again.
        this.restorePending = false;

        // Fetch the private data object associated with this activity instance.
        if (this.hasActivityData) {
            StringBuilder sb2 = new StringBuilder("J42AM1215D: ");
            sb2.append(getStateKey()).append(" ACTIVITY_DATA_RESTORE:");
            sb2.append(this.instanceNumber);
            DebugLogger.logToCrashlytics(sb2.toString());


            // A null result stops onCreate with an exception. A screen that declares activity data
            // must therefore always produce a restorable object.
            final J42Data_Activity data = (J42Data_Activity) AppUtils.restoreObject(this, this.getActivityData());
            if (null == data) {
                throw new ThrottleException("J42AM1360E: ACTIVITY_PRIVATE can not be null.");
            }

            if (data.getClass().isAnonymousClass()) {
                throw new ThrottleException("J42AM1364E: ACTIVITY_PRIVATE can not be anonymous.");
            }

            delegate.activityData = data;

            // Increment the data version on each restore.
            data.setVersion(data.getVersion() + 1);
        }
        // ************************************************************************************************
        // END Data Management
        // ************************************************************************************************

        this.eventCounter = EventCounter.getInstance();
        this.eventCounter.logAppEventCount(this, this.appData , "ON_CREATE",1L);

        this.getPackageName();

        // Enable Firebase Analytics collection.
        FirebaseAnalytics.getInstance(BaseActivity.this).setAnalyticsCollectionEnabled(true);

        // First check for Network.
        if (!SignInController.authDisabled) {
            // Skipped entirely when sign-in is disabled. Only an event is logged then.
            AppUtils.checkNetwork(this, "J42AM0544", true, new Converter<Void, Boolean>() {
                // BEGIN ==========================================================================

                @Override
                public Void convert(final Boolean hasAccess) {
                    // hasAccess is unboxed here, so a null result would throw NullPointerException
                    // inside the callback.
                    if (hasAccess) {
                        // The flag is static and set once at class load. The network data and
                        // metadata checks therefore run at most once per process, for the first
                        // screen whose check reports access. Later screens only log a skip event.
                        // The flag is cleared before the null test, so a missing delegate or
                        // missing app data loses the check for the rest of the process.
                        if (BaseActivity.pendingNetworkCheck) {
                            BaseActivity.pendingNetworkCheck = false;
                            if (null != delegate && null != delegate.appData) {
                                eventCounter.checkNetworkData(context, delegate.appData, getStateKey(), version);
                                eventCounter.checkNetworkMeta(context, delegate.appData, getStateKey(), version);
                            } else {
                                DebugLogger.logException(new ThrottleException(new StringBuilder("J42AM0618E: ").append(delegate).toString()));
                            }
                        } else {
                            eventCounter.logAppEvent(BaseActivity.this.context, BaseActivity.this.appData, "EVENT_SKIP_5SEC_15SEC");
                        }
                    } else {
                        eventCounter.logAppEvent(BaseActivity.this.context, BaseActivity.this.appData, "EVENT_NO_NETWORK");
                        DebugLogger.logToCrashlytics("J42AM0570D: Skip DB update. No network.");
                    }

                    return null; // Dummy return value.
                }

                // END ============================================================================
            });
        } else {
            eventCounter.logAppEvent(this.context, this.appData, "EVENT_NO_FIREBASE_AUTH");
        }

        // Notification channels need Android O or later. This code runs on every onCreate.
        // Creating a channel with an existing id again keeps that channel rather than adding a new
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);

            // Without a NotificationManager, no group or channel is created.
            if (manager != null) {

                String id = getString(R.string.notificationId_GROUP);
                CharSequence name = "Acme Notification Group";
                NotificationChannelGroup channelGroup = new NotificationChannelGroup(id, name);

                manager.createNotificationChannelGroup(channelGroup);

                id = getString(R.string.notificationId_DEFAULT);
                name = "J42AM0406I: Default";
                String description = "J42AM0406I: Default notifications.";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);

                manager.createNotificationChannel(channel);

                id = getString(R.string.notificationId_DEBUG);
                name = "J42AM0412I: Debug";
                description = "J42AM0412I: Debug Notifications.";
                // The debug channel uses IMPORTANCE_NONE, so its notifications are not shown to
                // the user.
                importance = NotificationManager.IMPORTANCE_NONE;

                channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);

                manager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name, final int mode) {

        // For Logging and Debugging purposes.
        // TODO: Disable this in Production.
        final SharedPreferences prefs = super.getSharedPreferences(name, mode);

        if (null != prefs) {
            final Map<String,?> keys = prefs.getAll(); // Debugging Bookmark
            final Set<String> keySet = keys.keySet(); // Debugging Bookmark
        }
        return prefs;
    }


    /**
     * Called when the instance is done being used.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        StringBuilder sb = new StringBuilder("J42AM0726D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_DESTROY:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData, "ON_DESTROY");

        // Controllers get their onDestroy before the list is cleared, so no controller receives
        // callbacks after destruction. The delegate is torn down after them.
        for (final Lifecycle handler : this.controllers) {
            handler.onDestroy();
        }
        this.controllers.clear();

        if (null != this.delegate) {
            J42ApplicationMain_DATA appData = this.delegate.appData;
            this.delegate.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Enables drawing into the display cutout area once the enter animation has completed.
     */
    @CallSuper
    @Override
    public final void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        this.delegate.onEnterAnimationComplete();
    }

    @CallSuper
    @Override
    public void onPause() {
        StringBuilder sb = new StringBuilder("J42AM0964D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_PAUSE:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData,"ON_PAUSE");

        super.onPause();

        for (final Lifecycle handler : this.controllers) {
            handler.onPause(this);
        }

        // Read and reset, so each pause reports only the exceptions skipped since the previous
        // pause.
        int count = DebugLogger.skipCount;
        DebugLogger.skipCount = 0;
        this.eventCounter.logAppEventCount(this.context,this.appData, "EVENT_SKIPPED_EXCEPTION",count);

        // Record the CPU usage since the last sample.
        DeviceUtils.CpuSample sample = DeviceUtils.sampleCpuTime();
        // Uses the same 5-point bucketing as the init sample. The interval runs from the last
        // onResume, or from construction, to this pause, because onResume resamples cpuState.
        int cpuBucket = (int) MathUtils.remap(this.cpuState.percentSince(sample),
                        0.0, 100.0, 0.0, 20.0) * 5;

        this.cpuState = sample;
        String cpuBucketText = String.format(Locale.US, "%02d-%02d",cpuBucket, cpuBucket + 5);
        this.eventCounter.incrementStringCounter(appData,"EVENT_CPU", cpuBucketText);

        // Save out the data created/updated by the user. The priority task is to
        // save out the private activity data, the common application data is the last priority.
        if (this.hasActivityData) {
            StringBuilder sb2 = new StringBuilder("J42AM1202D: ");
            sb2.append(getStateKey()).append(" ACTIVITY_DATA_SAVE:");
            DebugLogger.logToCrashlytics(sb2.append(this.instanceNumber).toString());
            // Activity data is written before the shared application data, following the priority
            // stated above.
            AppUtils.saveObject(this, this.delegate.activityData);
        }

        // The common data is not guaranteed to be saved by Android. For
        // example, kill -9 <pid> is fatal. So, saving out the data here is required to prevent data loss.
        if (null != this.delegate.appData) {
            this.delegate.appData.saveState(this,"onPause",getStateKey());
            // Marks the shared data as written so the next onRestart or onResume reloads it. The
            // flag is raised only when there was data to save.
            this.restorePending = true;
        }
    }

    @CallSuper
    @Override
    public void onPostCreate(final Bundle savedInstanceState) {

        StringBuilder sb = new StringBuilder("J42AM0728D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_POST_CREATE_1:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        super.onPostCreate(savedInstanceState);
    }

    /**
     *
     * Called after the activity has been stopped to prepare for a restart.
     * Clients rarely need to override this method, since the activity state is preserved from
     * the onStop() method. The system may, however, destroy the activity in certain conditions.
     */
    @CallSuper
    @Override
    public void onRestart() {
        // Restores here, before super.onRestart, and clears the flag so the following onResume
        // does not restore a second time. When the screen is paused but never stopped, onResume
        // does the restore instead.
        if (this.restorePending) {
            this.delegate.appData.restoreState(this,"onRestart",this.getStateKey());
            this.restorePending = false;
        }

        StringBuilder sb = new StringBuilder("J42AM0800D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_RESTART:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData,"ON_RESTART");
        super.onRestart();
    }

    @CallSuper
    @Override
    public void onResume() {
        StringBuilder sb = new StringBuilder("J42AM0993D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_RESUME:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData, "ON_RESUME");

        super.onResume();

        // Controllers receive onCreate on every resume, after the framework's onResume, not only
        // once per instance.
        for (final Lifecycle handler : this.controllers) {
            handler.onCreate(this);
        }

        // Start a new CPU time sample.
        cpuState = DeviceUtils.sampleCpuTime();

        if (this.restorePending) {
            // The common data is not guaranteed to be saved by Android. For
            // example, kill -9 <pid> is fatal. So, restoring out the data here is required to prevent data loss.
            this.delegate.appData.restoreState(this,"onResume",getStateKey());
            this.restorePending = false;
        }
    }

    /**
     * Called when this instance is not visible to the user.
     */
    @CallSuper
    @Override
    public void onStop() {
        StringBuilder sb = new StringBuilder("J42AM1169D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_STOP:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        // Decrement before super.onStop so the controllers below see how many screens are still
        // started. The counter is static and shared by every BaseActivity. When screen A opens
        // screen B, Android starts B before stopping A, so the count goes 1, 2, 1 and never
        // reaches 0. It reaches 0 only when the last started screen stops.
        ActivityDelegate.startedCount--;

        super.onStop();

        for (final Lifecycle handler : this.controllers) {
            handler.onVisibilityChanged(this, ActivityDelegate.startedCount == 0);
        }

        Application app = this.getApplication();
        DataApplication.DataHolder holder = null;

        if (app instanceof DataApplication) {
            holder = ((DataApplication)app).holder;
        }

        // Saved only when the application is a DataApplication that holds data. The write uses the
        // holder's own context, not this screen.
        if ((null != holder) && (null != holder.data)) {
            // Save out the application data held by the application instance.
            AppUtils.saveObject(holder.outer,holder.data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.delegate.finish(true);
    }

    @Override
    public void finishAfterTransition(){
        super.finishAfterTransition();
        this.delegate.finish(true);
    }

    @CallSuper
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key. The default implementation simply finishes the current activity,
     * but you can override this to do whatever you want.
     */
    @CallSuper
    @Override
    public void onBackPressed() {
        StringBuilder sb = new StringBuilder("J42AM1047D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_BACK_PRESS:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_BACK_PRESS");
        // Pops a fragment when one is on the back stack; otherwise finishes through
        // finishAfterTransition.
        super.onBackPressed();
    }

    /**
     * Called by the system when the device configuration changes while your activity is running.
     * Note that this will only be called if you have selected configurations you would like to
     * handle with the configChanges attribute in your manifest. If any configuration change occurs
     * that is not selected to be reported by that attribute, then instead of reporting it the system
     * will stop and restart the activity (to have it launched with the new configuration).
     * At the time that this function has been called, your Resources object will have been updated
     * to return resource values matching the new configuration.
     * @param newConfig - The new device configuration.
     */
    @CallSuper
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        StringBuilder sb = new StringBuilder("J42AM1210D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_CONFIG_CHANGE:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_CONFIG_CHANGED");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Initialize the contents of the Activity's standard options menu. You should place all of
     * your menu items in here.
     * Returns: True: for the menu to be displayed; if you return false it will not be shown.
     */
    @CallSuper
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     *  This is called when the overall system is running low on memory, and would like
     *  actively running processes to tighten their belts.
     */
    @CallSuper
    @Override
    public void onLowMemory() {
        StringBuilder sb = new StringBuilder("J42AM0747D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_LOW_MEMORY:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_LOW_MEMORY");
        super.onLowMemory();
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     */
    @CallSuper
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @CallSuper
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onPostCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        StringBuilder sb = new StringBuilder("J42AM0738D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_POST_CREATE_2:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @CallSuper
    @Override
    public void onPostResume() {
        StringBuilder sb = new StringBuilder("J42AM1010D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_POST_RESUME:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_POST_RESUME");
        super.onPostResume();
    }

    /**
     * Prepare the Screen's standard options menu to be displayed. This is called right before
     * the menu is shown, every time it is shown. You can use this method to efficiently enable/disable
     * items or otherwise dynamically modify the contents. See onCreateOptionsMenu(Menu)
     * for more information.
     * Returns: You must return true for the menu to be displayed; if you return false
     * it will not be shown.
     */
    @CallSuper
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResumeFragments() {
        StringBuilder sb = new StringBuilder("J42AM1144D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_RESUME_FRAGMENTS:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        super.onResumeFragments();
    }

    @CallSuper
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder("J42AM0894D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_RESTORE_STATE_1:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_RESTORE_INSTANCE_STATE_1");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @CallSuper
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onRestoreInstanceState(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        StringBuilder sb = new StringBuilder("J42AM0894D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_RESTORE_STATE_2:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData,"ON_RESTORE_INSTANCE_STATE_2");
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        StringBuilder sb = new StringBuilder("J42AM0860D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_SAVE_STATE_1:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData,"ON_SAVE_INSTANCE_STATE_1");
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        StringBuilder sb = new StringBuilder("J42AM0877D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_SAVE_STATE_2:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData, "ON_SAVE_INSTANCE_STATE_2");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @CallSuper
    @Override
    public void onStart() {
        StringBuilder sb = new StringBuilder("J42AM0784D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_START:");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());

        this.eventCounter.logAppEvent(this.context,this.appData, "ON_START");
        // Increment before super.onStart so the loop below counts this screen. A value of 1 means
        // no other BaseActivity was started, so the app has just come to the foreground.
        ActivityDelegate.startedCount++;
        super.onStart();

        for (final Lifecycle handler : this.controllers) {
            handler.onFocusChanged(this, ActivityDelegate.startedCount == 1);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Counts one event per finished gesture. The initial press and moves are ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.eventCounter.logAppEvent(this.context,this.appData, "ON_TOUCH_EVENT_UP");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(final int level) {
        StringBuilder sb = new StringBuilder("J42AM0737D: ");
        sb.append(getStateKey()).append(" LIFECYCLE:ON_TRIM_MEMORY_(").append(level).append("):");
        DebugLogger.logToCrashlytics(sb.append(this.instanceNumber).toString());
        this.eventCounter.logAppEvent(this.context,this.appData, "ON_TRIM_MEMORY");
        super.onTrimMemory(level);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The layout is still set. The call is only reported, never blocked.
        DebugLogger.logException(new ThrottleException(J42AM0307W + "Use getJ42Manager().prepareMainView()"));
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        DebugLogger.logException(new ThrottleException(J42AM0297W + "Use getJ42Manager().prepareMainView()"));
    }

    /**
     * Installs the screen's root view as its content, wrapped by MeterSplashActivity, without the
     * report that a direct setContentView logs.
     */
    public static void setContentRoot(final BaseActivity activity, final View root) {
        activity.installContentRoot(root);
    }

    private void installContentRoot(final View root) {
        super.setContentView(root);
    }

    /**
     * No screen holds a navigation view, so no item is handled here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        return false;
    }

    @Override
    public void setTitle(final int titleId) {
        super.setTitle(titleId);
        // The title is still set. Only a report is logged.
        DebugLogger.logException(new ThrottleException("Use android:theme=\"@style/AppTheme.NoActionBar\""));
    }

    /**
     * Per-screen helper that BaseActivity's constructor creates. It holds the shared application
     * data and this screen's private data. It also provides controller registration, theming and
     * the missing-handler dialog. startedCount is static and counts started screens across the
     * whole process.
     */
    public static class ActivityDelegate extends ActivityHolder {

        public static int startedCount;
        public BaseActivity activity = null;


        public final Localizer strings;

        public int flags;

        public J42Data_Activity activityData = null;
        public J42ApplicationMain_DATA appData = null;
        // Toolbars found so far on this screen; the first one becomes the support action bar.
        public int toolbarCount = 0;

        /**
         * Private, so only BaseActivity creates delegates, and each one is bound to exactly one
         * screen.
         */
        private ActivityDelegate(final BaseActivity activity) {
            super(activity);

            this.activity = activity;
            this.strings = Localizer.getInstance();
        }

        void finish(final boolean isFinish) {
            if (isFinish) {
            } else {
                // TODO: Do somethings
            }
        }

        void onDestroy() {
        }

        /**
         * Lets the activity window draw into the display cutout area, when supported.
         */
        void onEnterAnimationComplete() {
            final String message;
            // Cutout mode exists only on Android P and later. Each fallback logs its own code, so
            // the log shows which check failed. The "/1" in the message is the value of
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (this.activity.getWindow() != null && this.activity.getWindow().getAttributes() != null) {
                    final WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                    if (attributes != null) {
                        final int oldMode = attributes.layoutInDisplayCutoutMode;
                        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        DebugLogger.logToCrashlytics("J42AM1848D: LayoutInDisplayCutoutMode. Old/New mode:" + oldMode + "/1");
                        this.activity.getWindow().setAttributes(attributes);
                        return;
                    }
                    message = "J42AM1850D: NotchSupport not available.";
                } else {
                    message = "J42AM1854D: NotchSupport not available.";
                }
            } else {
                message = "J42AM1857D: NotchSupport not available.";
            }
            DebugLogger.logToCrashlytics(message);
        }

        /**
         * Apply a new color to the activity instance, or recreate the activity.
         */
        public void applyTheme(final boolean recreate, final boolean menuTint, final boolean noToolbar, final DynamicColorManager.TintListener listener) {
            // Recreating rebuilds the whole screen, so no tint is applied on this path.
            // Thread.dumpStack writes the current call stack to standard error before the
            // recreate.
            if (recreate) {
                Thread.dumpStack();
                this.activity.recreate();
            }
            else {
                final ViewGroup handle = (ViewGroup) activity.findViewById(android.R.id.content);
                // Without a content view, nothing is tinted and nothing is logged. Any Throwable
                // from applying the color is logged instead of thrown, so a theming failure never
                // stops the screen.
                if (null != handle) {
                    final boolean useTopCorners = DynamicColorManager.managed;
                    try {
                        DynamicColorManager.applyToActivity(activity, handle, menuTint, noToolbar, listener);
                    } catch (final Throwable t) {
                        // Don't throw, only log the failure.
                        DebugLogger.logException(new ThrottleException("J42UC1250E: Apply color failure.", t));
                    }
                }
            }
        }

        /**
         * When the handler registered with the onSelectedItem(MenuItem menuItem) cannot be found, this is the presentation
         * layer for a ToolBar item.
         */
        public void showMissingHandler(final Activity activity, final String request, final HintView view) {

            DebugLogger.logToCrashlytics("J42AM2020D: Handler not found. Request:" + request);

            String title;
            String text;
            String item = "";
            final String okay;
            final MenuItem menuItem;
            // The menu title suffix is added only when the hint view, its menu item and the title
            // are all present. For example, a title "Share" makes the text end in " (Share)".
            if ((null != view) && (null != (menuItem = view.menuItem)) && (null != menuItem.getTitle())) {
                item = new StringBuilder(" (").append(menuItem.getTitle().toString()).append(")").toString();
            }

            title = this.strings.getString(R.string.app_text_missing_action_handler_title);
            text = this.strings.getString(R.string.app_text_missing_action_handler_text) + item;
            okay = this.strings.getString(R.string.app_text_okay);

            ColorButton okayButton = new ColorButton(activity, okay,null);

            new DialogBuilder().showToolbarDialog(activity, "J42AM1819D", null, title, text, false,
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onDismiss(final DialogBuilder dialog, final DialogInterface d, final DismissReason reason) {
                            dialog.dismissCurrent();
                        }
                    });

            final int defaultFlags = AppUtils.DEFAULT_FLAGS;
            try {
                // Plays at half of the maximum tone volume for 1200 ms, then releases the
                // generator. Constructing a ToneGenerator can fail at runtime, so failures are only
                // logged and the dialog already shown is unaffected.
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                tone.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1200);
                TaskUtil.runDelayed(1200, new Runnable() {
                    @Override
                    public void run() {
                        tone.release();
                    }
                });
            } catch (final Exception x) {
                DebugLogger.logException(x);
            }
        }

        /**
         * Steps the palette one up, wrapping after the last set, stores it and recolours the
         * screen. Returns the new palette index.
         */
        public int changeColorIncrement(final boolean recreate, final boolean noToolbar) {
            return changeColor(1, recreate, noToolbar);
        }

        /**
         * Steps the palette one down, wrapping before the first set; as changeColorIncrement.
         */
        public int changeColorDecrement(final boolean recreate, final boolean noToolbar) {
            return changeColor(-1, recreate, noToolbar);
        }

        private int changeColor(final int step, final boolean recreate, final boolean noToolbar) {
            final int sets = DynamicColorManager.primaryColors.length;
            final int index = (DynamicColorManager.paletteIndex + step + sets) % sets;
            DynamicColorManager.paletteIndex = index;
            appData.putColorIndex(activity, index);
            applyTheme(recreate, true, noToolbar, null);
            return index;
        }

        /**
         * @param controller Add a controller to the activity used to orchestrate a high level task.
         */
        public void addController(@NonNull final Lifecycle controller) {
            final BaseActivity activity = this.activity;
            // Report duplicates of a controller class.
            for (final Lifecycle controllerFwd : activity.controllers) {
                if (controllerFwd.getClass().getName().equals(controller.getClass().getName())) {
                    DebugLogger.logException(
                            new ThrottleException(
                                    new StringBuilder("J42AM2334E: Duplicate controller").append(controllerFwd.getClass().getSimpleName()).toString()));
                }
            }
            activity.controllers.add(controller);
            // Marked initialized only after it is in the list.
            controller.markInitialized();
        }
    }


    /**
     * Six fixed slots that the static block below fills in order, leaving tableIndex at 6. A
     * seventh assignment would throw ArrayIndexOutOfBoundsException unless the array grows.
     * Several entries are built from surrogate pairs, so String.length() counts two chars for each
     * such symbol.
     */
    public static String [] tableStrings = new String [6];
    public static int tableIndex = 0;

    static {
        tableStrings[tableIndex++] = new StringBuilder().append("\ud83c\udc63\ud83c\udc64\ud83c\udc65\ud83c\udc66\ud83c\udc67\ud83c\udc68")
                .append("\ud83c\udc69\ud83c\udc6a\ud83c\udc6b\ud83c\udc6c\ud83c\udc6d\ud83c\udc6e")
                .append("\ud83c\udc6f\ud83c\udc70\ud83c\udc71\ud83c\udc72\ud83c\udc73\ud83c\udc74")
                .append("\ud83c\udc75\ud83c\udc76\ud83c\udc77\ud83c\udc78\ud83c\udc79\ud83c\udc7a")
                .append("\ud83c\udc7b\ud83c\udc7c\ud83c\udc7d\ud83c\udc7e\ud83c\udc7f\ud83c\udc80")
                .append("\ud83c\udc81\ud83c\udc82\ud83c\udc83\ud83c\udc84\ud83c\udc85\ud83c\udc86")
                .append("\ud83c\udc87\ud83c\udc88\ud83c\udc89\ud83c\udc8a\ud83c\udc8b\ud83c\udc8c")
                .append("\ud83c\udc8d\ud83c\udc8e\ud83c\udc8f\ud83c\udc90\ud83c\udc91\ud83c\udc92")
                .append("\ud83c\udc93").toString();

        tableStrings[tableIndex++] = new StringBuilder().append("\ud83c\udc31\ud83c\udc32\ud83c\udc33\ud83c\udc34\ud83c\udc35\ud83c\udc36")
                .append("\ud83c\udc37\ud83c\udc38\ud83c\udc39\ud83c\udc3a\ud83c\udc3b\ud83c\udc3c")
                .append("\ud83c\udc3d\ud83c\udc3e\ud83c\udc3f\ud83c\udc40\ud83c\udc41\ud83c\udc42")
                .append("\ud83c\udc43\ud83c\udc44\ud83c\udc45\ud83c\udc46\ud83c\udc47\ud83c\udc48")
                .append("\ud83c\udc49\ud83c\udc4a\ud83c\udc4b\ud83c\udc4c\ud83c\udc4d\ud83c\udc4e")
                .append("\ud83c\udc4f\ud83c\udc50\ud83c\udc51\ud83c\udc52\ud83c\udc53\ud83c\udc54")
                .append("\ud83c\udc55\ud83c\udc56\ud83c\udc57\ud83c\udc58\ud83c\udc59\ud83c\udc5a")
                .append("\ud83c\udc5b\ud83c\udc5c\ud83c\udc5d\ud83c\udc5e\ud83c\udc5f\ud83c\udc60")
                .append("\ud83c\udc61").toString();

        tableStrings[tableIndex++] = new StringBuilder().append("\u265a\u265b\u265c\u265d\u265e\u265f")
                .append("\u2654\u2655\u2656\u2657\u2658\u2659").toString();


        tableStrings[tableIndex++] = new StringBuilder().append("\ud83c\udfb2\u2680\u2681\u2682\u2683\u2684").append("\u2685").toString();

        tableStrings[tableIndex++] = new StringBuilder().append("\u2660\u2663\u2665\u2666\u2664\u2667")
                .append("\u2661\u2662").toString();

        tableStrings[tableIndex++] = new StringBuilder().append("\ud83c\udf47\ud83c\udf51\ud83c\udf52\ud83c\udf53\ud83e\udd5d\ud83c\udf49")
                .append("\ud83c\udf48\ud83c\udf4a\ud83c\udf4b\ud83c\udf4c\ud83c\udf4d\ud83e\udd6d")
                .append("\ud83e\udd65\ud83c\udf4e\ud83c\udf4f\ud83c\udf50")
                .toString();
    }

    // Counts the created instances; each instance takes the next number.
    public static int instanceCount = 0;

    public boolean wasSkipped = false;
    public boolean wasFinished = false;
    public List<Lifecycle> controllers = new ArrayList<>();
}
