/*
 * A base activity that wraps any content view set through setContentView(View). The wrapper is a
 * vertical LinearLayout holding hidden status rows above the content, and it sits inside a
 * ManagedFrameLayout root. IndicatorController shows the CPU_USAGE meter bar and starts a
 * MeterAnimator on it when told the feature is available, and hides the bar otherwise.
 */
package app.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.diagnostics.DebugLogger;
import app.diagnostics.InstanceTrackedComponent;
import app.runtime.Converter;
import app.toolbar.ManagedLayout;
import app.ui.dialog.AppHolder;
import app.ui.dialog.MeterAnimator;
import app.util.DeviceUtils;
import app.util.TaskUtil;
import ui.toggle.render.ToggleController;
import util.stats.SlidingAverage;

import com.symevex.tools.applausemeter.R;

public class MeterSplashActivity extends InstanceTrackedComponent {

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
		} catch (Exception error) {
			DebugLogger.logException("J42MM0045E:", error);
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * One text row is built per constant, and the constant's ordinal indexes mTextViews.
	 */
	public enum MemoryMode {
		MEMORY_USAGE,
		MEMORY_TRIMMER,
		SPARE_1,
		SPARE_2
	}
	/**
	 * Sized to the enum count and filled only by setContentView(View); the entries stay null
	 * before that.
	 */
	public final TextView[] mTextViews = new TextView[MemoryMode.values().length];

	public enum MeterKind {
		NETWORK_USAGE,
		CPU_USAGE,
		SPARE_1,
		SPARE_2
	}

	/**
	 * Filled by setContentView(View); updateIndicator returns early while the CPU_USAGE entry is
	 * null.
	 */
	public final ManagedLayout[] mMeterViews = new ManagedLayout[MeterKind.values().length];

	@Override
	public void setContentView(View theView) {
		LinearLayout theFrame = new LinearLayout(this);
		theFrame.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		theFrame.setOrientation(LinearLayout.VERTICAL); 	// ******** VERTICAL *********
		theView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		theFrame.addView(theView);
		for (MemoryMode memoryMode : MemoryMode.values()) {
			final TextView meterView = new TextView(this);
			final int meterHeight = DeviceUtils.dpToPx(20);
			meterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, meterHeight));
			meterView.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
			meterView.setTextColor(Color.WHITE);
			meterView.setBackgroundColor(0xFF003F3F);
			meterView.setGravity(Gravity.CENTER);
			meterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			// Every row goes in at index 0, so the last one added ends up on top. The final order
			// from the top is the meter bars SPARE_2, SPARE_1, CPU_USAGE and NETWORK_USAGE, then
			// the text rows SPARE_2 down to MEMORY_USAGE, then the content.
			theFrame.addView(meterView, 0);
			mTextViews[memoryMode.ordinal()] = meterView;
			// Rows stay hidden until some code makes them visible; updateIndicator does this only
			// for the CPU_USAGE bar.
			meterView.setVisibility(View.GONE);
		}
		for (MeterKind meterKind : MeterKind.values()) {
				final ManagedLayout managedLayout = new ManagedLayout(this);
				final int meterHeight = DeviceUtils.dpToPx(10);
				managedLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, meterHeight));
				managedLayout.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
				managedLayout.setBackgroundColor(0xFF003F3F);
				managedLayout.setGravity(Gravity.CENTER);
				theFrame.addView(managedLayout, 0);
				final ToggleController.ToggleState state = managedLayout.getManager().state;
				// The bar starts half full and is redrawn through refreshView.
				state.progress = 0.5f;
				AnalyticsHelper.refreshView(this, state.view);
				mMeterViews[meterKind.ordinal()] = managedLayout;
				final ToggleController.ToggleState state1 = mMeterViews[meterKind.ordinal()].getManager().state;
				state1.progress = 0.5f;
				AnalyticsHelper.refreshView(this, state1.view);
				mMeterViews[meterKind.ordinal()].setVisibility(View.GONE);
		}
		// Root view kept in mRoot, holding the stacked frame; super.setContentView then installs
		// it.
		mRoot = new ManagedFrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mRoot.setLayoutParams(lp);
		mRoot.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		mRoot.addView(theFrame);
		super.setContentView(mRoot);
	}

	public final IndicatorController mIndicatorController = new IndicatorController();
	/**
	 * Only stored by the constructor.
	 */
	public final boolean verbose;
	public ManagedFrameLayout mRoot;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	/**
	 * traceLifecycle and traceSequence go to the superclass; verbose is only stored.
	 */
	public MeterSplashActivity(boolean traceLifecycle, boolean traceSequence, boolean verbose) {
		super(traceLifecycle, traceSequence);
		this.verbose = verbose;
	}

	public class IndicatorController {
		/**
		 * Off the main thread it posts itself to the UI thread and returns, so the views are only
		 * touched on the UI thread.
		 */
		public void updateIndicator(boolean available, Converter<Void, ManagedLayout> next) {
			if (!TaskUtil.isMainThread()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateIndicator(available, next);
					}
				});
				return;
			}
			final ManagedLayout layout = mMeterViews[MeterKind.CPU_USAGE.ordinal()];
			if (layout == null) return;
			// A new MeterAnimator starts only on a change from GONE to VISIBLE, so repeated true
			// calls don't start a second one. A false call hides the bar.
			if (available && (layout.getVisibility() == View.GONE)) {
				layout.setVisibility(View.VISIBLE);
				final AppHolder existingHolder = AppHolder.instance;
				// Reuses the shared AppHolder instance when one exists.
				final AppHolder appHolder = existingHolder == null ? new AppHolder() : existingHolder;
				final MeterSplashActivity activity = MeterSplashActivity.this;
				// Hands the layout to next on the first call where next is non-null, at most once,
				// and returns whether the bar is still visible.
				Converter callback = new Converter() {
					private boolean didOnce = false;
					public Object convert(Object input) {
						if (!didOnce) {
							if (next != null) {
								next.convert(layout);
								didOnce = true;
							}
						}
						return layout.getVisibility() == View.VISIBLE;
					}
				};
				SlidingAverage slidingAverage = new SlidingAverage(1);
				// A single-sample SlidingAverage, with the animator scheduled after 100.
				TaskUtil.scheduleTask(100, new MeterAnimator(appHolder, layout, activity, callback, slidingAverage));
			}
			else if (!available) layout.setVisibility(View.GONE);
		}
	}

}
