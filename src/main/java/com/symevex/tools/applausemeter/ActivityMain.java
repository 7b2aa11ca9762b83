/*
 * Main screen of the applause meter. onCreate builds the layout binding and sets up the analog
 * needle meter. It puts three sliding averages into the shared ActivityMainCommon, then wires the
 * seek bars, LED buttons and status texts to listeners that share that object and one
 * RecordingSession. It also sets the window background, colours, toolbar and a once-a-day warning
 * dialog. onPostCreate starts the consent-and-banner step: offline it calls that step directly,
 * online it hands it to the locale check after a remote config fetch. onCreate stores the recorder
 * and menu controller in fields, so onPause and the menu callbacks rely on it having run.
 */
package com.symevex.tools.applausemeter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.activity.base.BaseActivity;
import app.activity.base.FullScreenActivity;
import app.activity.base.LocaleCheckCallback;
import app.ads.consent.ConsentManager;
import app.ads.publish.ConsentCallback;
import app.applause.ui.GainSeekListener;
import app.applause.ui.MeterHost;
import app.applause.ui.MeterListener;
import app.applause.ui.MicToggleListener;
import app.applause.ui.NoOpTask;
import app.applause.ui.PlaybackToggleListener;
import app.applause.ui.RecordToggleListener;
import app.applause.ui.RecordingSession;
import app.applause.ui.ResetClickListener;
import app.applause.ui.SilentSeekListener;
import app.auth.signin.AppNameValidator;
import app.auth.signin.InitWaiter;
import app.auth.signin.RemoteConfigHelper;
import app.diagnostics.DebugLogger;
import app.menu.AdInsertRunnable;
import app.menu.CountdownListener;
import app.menu.DialogHandler;
import app.menu.InvalidateTask;
import app.menu.MenuClickRunnable;
import app.menu.ScreenState;
import app.menu.SettingsScreen;
import app.publish.view.MainViews;
import app.runtime.ThrottleException;
import app.runtime.Converter;
import app.runtime.Throttle;
import app.ui.dialog.DialogBuilder;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;
import app.util.MathUtils;
import app.util.NetworkMonitor;
import app.util.TaskUtil;
import app.util.ViewEffects;
import util.stats.SlidingAverage;

import com.google.firebase.FirebaseApp;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.types.android.J42TextView;
import com.symevex.android42.utility.J42Utility_FullScreen;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

import java.io.File;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Map;

public class ActivityMain extends FullScreenActivity {
	public static final int defaultIndex = 0;
	/**
	 * The R.id.appToolbar view found in onCreate; onCreateOptionsMenu fills its menu instead of
	 * the system one when it is an ActionMenuView.
	 */
	public ViewGroup toolbarParent;
	/**
	 * Assigned near the end of onCreate, after common, and read by onPause and by each menu click.
	 */
	public RecordingSession audioRecorder;
	/**
	 * State shared by every listener built in onCreate: the binding, needle controller, sliding
	 * averages and the colorToggled flag.
	 */
	public ActivityMainCommon common;
	public MainViews viewHolder;
	public SettingsScreen menuController;

//*****************************************************************************************************
// Lifecycle implementation
//*****************************************************************************************************

    public ActivityMain() {
    	super(false, 10, false, false, false);
    }

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// PROTECT_BOTH is a shared object, so the three keep flags set on it below also reach the
		// later setFullScreenDelayed call in onAttachedToWindow, which passes the same constant.
		FullScreenActivity.DisplayState state = displayState;
		J42Utility_FullScreen.ProtectMode protection = J42Utility_FullScreen.ProtectMode.PROTECT_BOTH;
		new J42Utility_FullScreen<>(state.activity);
		state.protectMode = protection;
		// The toolbar, the status bar and the navigation bar all stay in full screen.
		protection.keepActionBar = true;
		protection.keepStatus = true;
		protection.keepNavigation = true;
		if (J42Utility_FullScreen.dispatcher == null) {
			J42Utility_FullScreen.dispatcher = null;
		}
		J42Utility_FullScreen.initialized = true;

        // Inject views using ViewBinding
		View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		MainViews binding = MainViews.bind(rootView);
		this.viewHolder = binding;

        common = new ActivityMainCommon(this, binding);

		// Initialise the needle meter
		common.needleController = binding.meter.getManager();
		final J42MeterAnalog uiMeter = binding.meter;
		uiMeter.band1Start = 0.025F;
		uiMeter.band1End = 0.95F;
		uiMeter.band1Color = Color.GREEN;
		uiMeter.band2Start = 0.025F;
		uiMeter.band2End = 0.95F;
		uiMeter.band2Color = Color.RED;
		uiMeter.arcSizeRatio = 0.89F;
		uiMeter.needleInnerRatio = 0.22F;
		uiMeter.topText = "APPLAUSE METER";
		uiMeter.textOffsetRatio = 0.64F;
		uiMeter.needleOuterRatio = 0.85F;
		uiMeter.textPaint.setColor(Color.BLACK);
		// One drawable ID per VU image, vu00 to vu32; getIdentifier returns 0 for any name with no
		// matching drawable.
		final int[] vuDrawables = new int[33];
		// Create the indexed image resource names, then match each to the resource ID
		for (int i = 0; i < 33; i++) {
			Formatter f = new Formatter(new StringBuilder());
			f.format("vu%02d", i);
			vuDrawables[i] = getResources().getIdentifier(f.toString(), "drawable", getPackageName());
			f.close();
		}

		// Number of meter samples held in 1.5 seconds
		final float updateRate = 1500.0F / (long) (1000.0 / 12.0F);

		// Redraw the meter at most 4 times per second
		InvalidateTask invalidateTask = new InvalidateTask(common.needleController);
		Throttle throttle;
		synchronized (Throttle.class) {
			// The throttle wraps an InvalidateTask on the needle controller, and the meter calls
			// it as its ticker.
			throttle = new Throttle(Throttle.RateMode.CALLS_PER_SECOND, 4, invalidateTask);
		}
		uiMeter.ticker = throttle;
		uiMeter.angleMin = -90.0F;
		uiMeter.angleMax = 90.0F;
        // The needle starts at 0, the middle of the -90 to 90 range set just above.
        common.needleController.setNeedleAngles(0.0F, 0.0F);

		int numSamples = (int) updateRate;
		// Windows of 18, 36 and 144 samples for the cheer, clap and ambient averages, with the 18
		// traced above.
		common.cheerSound = new SlidingAverage(numSamples);
		common.clapSound = new SlidingAverage(numSamples * 2);
		common.ambientSound = new SlidingAverage(numSamples * 8);

		uiMeter.listener = new MeterListener(common);

		// Setup UI
		final String tempFile;
		// The recorded audio is not kept
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// From Android Q the recording goes to a file in the cache directory; on older
			// versions it is written to /dev/null.
			tempFile = new File(getCacheDir(), "delete.me").getPath();
		} else tempFile = "/dev/null";
		// Create the audio recording object
		final RecordingSession recorder = new RecordingSession(10, tempFile, new MeterHost(common, this, vuDrawables, appData));

		// Only levelSeek is given the recorder and appData; gainSeek's listener receives just the
		// shared state.
		common.binding.gainSeek.setOnSeekBarChangeListener(new SilentSeekListener(common));
		common.binding.levelSeek.setOnSeekBarChangeListener(
				new GainSeekListener(common, this, recorder, appData));

		// Set the initial gain, mid-level by default
		int defaultValue = appData.getPropertyInteger(this, SettingsScreen.Setting.LEVEL_MIC_GAIN.name(), 50);
		common.binding.levelSeek.setProgress(defaultValue);
		String sensitivityLabel = resources.getString(R.string.app_text_sensitivity) + " ";
		// Progress 0 to 100 is remapped onto -100 to 100 for display, and the label shows the
		// value truncated to an int.
		double sensitivity = MathUtils.remap(defaultValue, 0.0, 100.0, -100.0, 100.0);
		common.binding.gainLabel.setText(sensitivityLabel + ((int) sensitivity));

		common.binding.ledRight.setOnClickListener(new MicToggleListener(common, this, recorder));
		common.binding.ledButton.setOnClickListener(new RecordToggleListener(common, this, recorder));
		common.binding.ledLeft.setOnClickListener(new PlaybackToggleListener(common, this));
		// One listener instance serves both status texts, so either tap has the same effect, using
		// the VU drawable IDs.
		ResetClickListener resetListener = new ResetClickListener(common, vuDrawables);
		common.binding.statusText.setOnClickListener(resetListener);
		common.binding.detailText.setOnClickListener(resetListener);

		audioRecorder = recorder; // Store for onPause() and menu

		// Create system for displaying menu
		menuController = new SettingsScreen(this, common, viewHolder, this.appData);

    	// Perform activity set-up tasks
	    Drawable background = resources.loadDrawable(R.drawable.texture_leather_01);
	    FrameLayout root = viewHolder.root;
	    BaseActivity baseActivity = delegate.activity;
	    baseActivity.lightStatusBar = false;
	    baseActivity.lightNavigationBar = false;
	    // Both system bars become transparent, and the leather texture is set as the decor view
	    // background.
	    baseActivity.getWindow().setStatusBarColor(ContextCompat.getColor(delegate.activity, android.R.color.transparent));
	    delegate.activity.getWindow().setNavigationBarColor(ContextCompat.getColor(delegate.activity, android.R.color.transparent));
	    delegate.activity.getWindow().getDecorView().setBackground(background);
	    if (root != null) {
		    try {
			    // Any exception thrown while attaching the content or applying colours is logged
			    // here and onCreate carries on.
			    BaseActivity.setContentRoot(delegate.activity, root);
			    J42ApplicationMain_DATA delegateData = delegate.appData;
			    if (delegateData != null) {
				    int colorIndex = delegateData.getColorIndex(delegate.activity);
				    DynamicColorManager.checkManaged();
				    // Palette index and theme mode are static and must be set before applyColors
				    // reads them; dark gradient selects REVERSE.
				    DynamicColorManager.paletteIndex = colorIndex;
				    DynamicColorManager.themeMode = delegate.appData.getColorIsDarkGradient(delegate.activity)
						    ? DynamicColorManager.ThemeMode.REVERSE : DynamicColorManager.ThemeMode.NORMAL;
				    // Colours are applied only on the main thread; otherwise the call is skipped
				    // and only an error is logged.
				    if (TaskUtil.isMainThread()) {
					    DynamicColorManager.applyColors(delegate.activity, root, false, false);
				    } else {
					    DebugLogger.logException(new ThrottleException("J4AM21438E: Not Main Looper"));
				    }
			    }
		    } catch (Exception e) {
			    DebugLogger.logException(e);
		    }
	    }

	    // Only the first toolbar becomes the support action bar
	    ViewGroup group = delegate.activity.findViewById(R.id.appToolbar);
	    if (group != null && group instanceof Toolbar) {
		    Toolbar toolbar = (Toolbar) group;
		    ViewGroup.LayoutParams params;
		    // toolbarCount is kept on the delegate and grows for every toolbar found, so later
		    // toolbars only get default MATCH_PARENT by WRAP_CONTENT params.
		    if (delegate.toolbarCount == 0) {
			    BaseActivity toolbarActivity = delegate.activity;
			    toolbarActivity.toolbar = toolbar;
			    toolbarActivity.getDelegate().setSupportActionBar(toolbar);
			    if (group.getLayoutParams() == null) {
				    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				    group.setLayoutParams(params);
			    }
		    } else if (group.getLayoutParams() == null) {
			    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    group.setLayoutParams(params);
		    }
		    delegate.toolbarCount++;
	    }
	    toolbarParent = group;
	    ActionBar actionBar = getSupportActionBar();
	    if (actionBar != null) {
		    // The title is hidden here; titleText from the layout is passed to the locale check in
		    // onPostCreate instead.
		    actionBar.setDisplayShowTitleEnabled(false);
	    }

	    ScreenState screenState = new ScreenState(this, delegate.appData);
	    J42ApplicationMain_DATA warningData = this.appData;

	    // Stored day of year, 0 before the first run. For example, stored 0 and today 45 differ,
	    // so 45 is saved and the warning is shown; a second launch that day finds 45 and skips it.
	    int dayOfThisYear = warningData.getPropertyInteger(this, "dayOfYear", 0);
	    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	    boolean loadWarning;
	    if (dayOfThisYear != today) {
		    warningData.putProperty(this, "dayOfYear", today);
		    loadWarning = true;
	    } else {
		    loadWarning = false;
	    }
	    if (loadWarning) {
	    	// Show the warning dialog only the first time of the day
		    Runnable postExecuteTask = new Runnable() {
			    @Override
			    public void run() {
				    DeviceUtils.lockOrientation(ActivityMain.this, true);
			    }};
		    screenState.dialog = new DialogBuilder();
		    View warningView = screenState.activity.getLayoutInflater()
				    .inflate(R.layout.layout_app_warning,
						    screenState.activity.findViewById(android.R.id.content),
						    false);
		    ((TextView) warningView.findViewById(R.id.appTextViewWarning))
				    .setText(Html.fromHtml(screenState.activity.getString(R.string.app_msg_we_click_okay)));
		    screenState.dialog.showWithSize(screenState.activity, "J42DI0343", warningView, 90, ViewGroup.LayoutParams.WRAP_CONTENT,
				    new DialogHandler(screenState, postExecuteTask));
		    Button button = warningView.findViewById(R.id.appWarningButton);
		    CharSequence text = button.getText();
		    // Alpha stays at 1.0 from start to end, so nothing changes visually; the 1000 ms run
		    // only drives CountdownListener, which receives the button and its original text.
		    Animation animation = new AlphaAnimation(1.0F, 1.0F);
		    button.setAnimation(animation);
		    animation.setDuration(1000L);
		    animation.setAnimationListener(new CountdownListener(screenState, button, text));
		    animation.start();
	    }
	    else {
		    DeviceUtils.lockOrientation(this, true);
	    }
	}

	@Override
	public void onPostCreate(Bundle savedState) {
		super.onPostCreate(savedState);
		J42TextView titleText = viewHolder.titleText;
		// The argument to convert is never read, so the offline call with FALSE and any online
		// call act the same.
		Converter converter = new AdCallback(){
			@Override
			public Object convert(Object consentSucceeded) {
				ActivityMain main = ActivityMain.this;
				J42ApplicationMain_DATA appData = ActivityMain.this.appData;
				// Here this is the AdCallback instance, whose activity field gives
				// AdInsertRunnable its way to the screen.
				AdInsertRunnable adInsert = new AdInsertRunnable(this);
				ConsentManager consentManager = new ConsentManager();
				consentManager.requestConsent(main, appData, false, false,
						new ConsentCallback(appData, consentManager, adInsert));
				return null;
			}
		};
		if (NetworkMonitor.isNetworkConnected(this)) {
			Map<String, Object> remoteConfigDefaults = delegate.appData.getRemoteConfigDefaults();
			if (remoteConfigDefaults != null) {
				// Written into the defaults map before the fetch below, so the fetch sees this
				// value.
				remoteConfigDefaults.put(J42ApplicationMain_DATA.ConfigDefault.CURRENT_VERSION.name(), 10L);
			}
			LocaleCheckCallback localeCheck = new LocaleCheckCallback(delegate, this, 10, null,
					R.string.app_name_launcher, titleText, converter);
			DebugLogger.logToCrashlytics("J42RC0058E: FB RemoteConfig init");
			try {
				// FirebaseApp.getInstance throws if Firebase is not initialised; that is caught
				// and logged, and the waiter below is still scheduled.
				String projectId = FirebaseApp.getInstance().getOptions().getProjectId();
				RemoteConfigHelper.fetch(this, remoteConfigDefaults, new AppNameValidator(projectId, this));
			} catch (Exception e) {
				DebugLogger.logException(new ThrottleException("J42RC0120E: FB RC error.", e));
			}
			// Wait up to 10 seconds for the remote config
			long deadline = System.currentTimeMillis() + 10000L;
			// First check after 100 ms, with a deadline of now plus 10000 ms; the locale check
			// carries the consent step.
			TaskUtil.scheduleTask(100L, new InitWaiter(deadline, localeCheck));
		} else {
			converter.convert(Boolean.FALSE);
		}
    }

	/**
	 * Runs the consent request and then the banner insertion; AdInsertRunnable reaches the screen
	 * through activity.
	 */
	public abstract class AdCallback implements Converter {
		/**
		 * Lets code holding only the converter reach the outer activity.
		 */
		public final ActivityMain activity = ActivityMain.this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Runnable deferredRun = new Runnable(){
			@Override
			public void run() {
    			J42Utility_FullScreen.setFullScreenDelayed(ActivityMain.this, true, J42Utility_FullScreen.ProtectMode.PROTECT_BOTH, null, null);
			}};
		// The full-screen call is handed to TaskUtil.runWithViewsHidden with 1200 ms rather than
		// made at once.
		TaskUtil.runWithViewsHidden(ActivityMain.this, 1200L, deferredRun);
	}

	// Stop listening to mic
	@Override
    public void onPause() {
		super.onPause();
		ActivityMainCommon common = this.common;
		if (common != null) {
			RecordingSession recorder = audioRecorder;
			// startMeasuring runs only while colorToggled is set; the recorder's current state is
			// passed in and a NoOpTask follows.
			if (common.colorToggled) {
				common.startMeasuring(this, recorder, recorder.state, new NoOpTask(common));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final boolean result = super.onCreateOptionsMenu(menu);
		if (menuController != null) {
			// When the toolbar is an ActionMenuView its own menu is filled; otherwise the menu
			// passed in is.
			if (toolbarParent instanceof ActionMenuView) {
				Menu actionMenu = ((ActionMenuView) toolbarParent).getMenu();
				menuController.populateMenu(ActivityMain.this, appData, actionMenu);
			}
			else menuController.populateMenu(ActivityMain.this, appData, menu);
		}

		return result;
	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	return super.onPrepareOptionsMenu(menu);
	}

	/** Stuff for optionsMenu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Returns the superclass result whatever is clicked; the item's own handling runs only
    	// after the click animation ends.
    	boolean result = super.onOptionsItemSelected(item);

		if (menuController != null) {
			Runnable onAnimationEnd = new MenuClickRunnable(menuController, this, audioRecorder, appData, item);
			ViewEffects.animateClickThen(item.getActionView(), onAnimationEnd);
		}
    	return result;
    }

	@Override
	public void onResume() {
		// Measuring is not restarted here.
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every configuration change is written to the debug log.
		DebugLogger.logPlain("qaz  CHANGE " + newConfig);
	}

	@Override
	public J42Data_Activity getActivityData() {
		// No per-activity data object is supplied.
		return null;
	}

	@Override
	public String getStateKey() {
		// Launcher name with all spaces removed, so "A B" gives "AB".
		return resources.getString(R.string.app_name_launcher).replace(" ", "");
	}

}
