package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.widget.IdentifyScrollView;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;
import app.util.TaskUtil;

import com.symevex.android42.utility.J42Utility_FullScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds and shows one dialog at a time. currentDialog keeps the last shown dialog until
 * dismissCurrent clears it. Dismissing through the dialog itself does not clear it.
 */
public class DialogBuilder
{
	public final Localizer helper;
	public Dialog currentDialog = null;
	public Drawable dialogBackground = null;
	/**
	 * Colour that HintDismissCallback multiplies into the buttons when dialogBackground is set;
	 * the default, opaque white, leaves them as they are.
	 */
	public int buttonTint = 0xFFFFFFFF;
	/**
	 * Converted once from 35 dp at construction.
	 */
	public int marginPx = DeviceUtils.dpToPx(35);

	public DialogBuilder()
	{
		helper = Localizer.getInstance();
	}

	/** NOTE: The call to this function may be delayed to ensure that the display is positioned correctly. */
	public void show(final Activity activity, final String label, final View child, final int percentWidth, final DialogCallback callback)
	{
		// WRAP_CONTENT is -2, so the height check in showInternal is skipped and -2 reaches
		// setLayout as-is, keeping the window height wrapped.
		showInternal(activity, label, new View[] { child }, percentWidth, ViewGroup.LayoutParams.WRAP_CONTENT, callback);
	}

	/**
	 * Must run on the main thread. Any other thread re-posts this same call with a delay argument
	 * of 10. Exceptions are logged and swallowed, so the caller gets no signal that the dialog
	 * failed to show.
	 */
	public final void showInternal(final Activity activity, final String label, final View[] children, final int percentWidth, final int percentHeight, final DialogCallback callback)
	{
		//Not on the UI thread: retry shortly through the task helper.
		if(!TaskUtil.isMainThread())
		{
			TaskUtil.runWithViewsHidden(activity, 10, new Runnable()
			{
				@Override
				public void run()
				{
					showInternal(activity, label, children, percentWidth, percentHeight, callback);
				}
			});

			// Without this return the dialog would also be built off the main thread.
			return;
		}
		else
		{
			//A previous dialog is still registered.
			if(currentDialog != null)
				DebugLogger.logException(new ThrottleException("APPBD0142E: Missing call to shutdown.  new:" + label + " old:" + (String)null));
		}

		try
		{
			// A still-registered dialog is only reported above, never dismissed. Its reference is
			// overwritten below, so call dismissCurrent before showing another.
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			//Use the shared layout instance, or a fresh one if none exists yet.
			final LayoutBuilder layout = LayoutBuilder.instance;
			final ViewGroup content = (layout == null ? new LayoutBuilder() : layout).createColumn(activity, children);

			builder.setView(content);
			builder.setCancelable(true);
			builder.setNeutralButton(null, null);
			builder.setNegativeButton(null, null);
			builder.setPositiveButton(null, null);

			//Run more specific override code.
			if(callback != null)
				callback.onShow(this, builder);

			// onShow has already run on the builder, so its changes override the defaults set
			// above. onCreated runs later, on the built and shown dialog.
			final AlertDialog dialog = builder.create();
			// Registered before show so dismissCurrent can reach it even if a later step throws.
			currentDialog = dialog;
			dialog.show();

			// This runs before onCreated, so a callback that wants outside touches ignored must
			// turn this off in onCreated, as OkDismissCallback does.
			dialog.setCanceledOnTouchOutside(true);

			//Emulate WRAP_CONTENT, if necessary.
			{
				final int localWidth      = DeviceUtils.percentToPx(activity, true,  percentWidth,  true);
				final int localHeight     = DeviceUtils.percentToPx(activity, true,  percentHeight, false);
			          // Values of 0 or below pass through unchanged, so the layout constants
			          // MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their meaning in setLayout.
			          int localWidthFinal = percentWidth;
			          int localHeightFinal = percentHeight;

				//If a width was set, use it otherwise leave unchanged.
				if(percentWidth > 0)
					localWidthFinal = localWidth;

				//If a height was set, use it otherwise leave unchanged.
				if(percentHeight > 0)
					localHeightFinal = localHeight;

				//Actually set the size.
				dialog.getWindow().setLayout(localWidthFinal, localHeightFinal);
			}

			//Pull up the resource wrapper.
			final Localizer helper = Localizer.getInstance();

			//Cycle through all possible buttons and "make them look right".
			Button button;
			// Each button may be absent. Only non-null ones get the small default background.
			button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if(button != null)
				button.setBackground(helper.loadDrawable(android.R.drawable.btn_default_small));

			button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if(button != null)
				button.setBackground(helper.loadDrawable(android.R.drawable.btn_default_small));

			button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if(button != null)
				button.setBackground(helper.loadDrawable(android.R.drawable.btn_default_small));

			//Set up the dismiss action.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(final DialogInterface dialogIface)
				{
					// Fires on every dismissal, so the reason passed here is always DISMISSED.
					// currentDialog is left set.
					if(callback != null)
						callback.onDismiss(DialogBuilder.this, dialogIface, DialogCallback.DismissReason.DISMISSED);

					//Always go full screen on dismiss.
					J42Utility_FullScreen.enterFullScreen(activity);
				}
			});

			//Run customization code.
			if(callback != null)
				callback.onCreated(dialog);

			//If necessary, set background.
			final Window window = dialog.getWindow();
			// A custom background replaces everything. Otherwise dynamic colors, the dark color
			// and a 3 dp padding are applied to the decor view.
			if(dialogBackground != null && window != null)
				window.getDecorView().setBackground(dialogBackground);
			else
			if(window != null)
			{
				ViewGroup topView = (ViewGroup)window.getDecorView();
				if(topView != null)
				{
					DynamicColorManager.applyToView(activity, topView, null);
					topView.setBackgroundColor(DynamicColorManager.getDarkColor(activity));
					final int padding = DeviceUtils.dpToPx(3);
					topView.setPadding(padding, padding, padding, padding);
				}
			}

			J42Utility_FullScreen.refreshFullScreen(activity);
		}
		catch(final Exception e)
		{
			// currentDialog may already point at a dialog whose setup stopped part-way.
			DebugLogger.logException(e);
		}
	}

	/**
	 * label must be non-null; it is tested for the "SCROLL:" prefix before use. The body is shown
	 * at 90 percent width with a single acknowledgement button.
	 */
	public void showToolbarDialog(final Activity activity, final String label, final Drawable icon, final String iconLabel, final String text, final boolean cancelable, final DialogCallback callback)
	{
		final ViewFactory factory = ViewFactory.getInstance(activity);
		final Toolbar toolbar = factory.createToolbar(activity, iconLabel, icon);
		final TextView messageView = factory.createTextView(activity, text, Gravity.LEFT);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		//Add the toolbar.
		final List<View> viewList = new ArrayList<View>();
		viewList.add(toolbar);

		//Add the scrolling body text.
		final ViewGroup scrollText = LayoutBuilder.getInstance(activity).createScrollColumn(activity, messageView);
		// Throws ClassCastException, not caught here, if createScrollColumn returns any other
		// type.
		final IdentifyScrollView scrollView = (IdentifyScrollView)scrollText;
		scrollView.getManager().configure(true, 0x9F0000FF);

		//Set up the smooth scroller IF we were passed the keyword.
		if(label.startsWith("SCROLL:"))
		{
			// ScrollAnimator sleeps between its steps, so it blocks whichever thread runs it for
			// about 3 seconds.
			TaskUtil.runDelayed(1000, new ScrollAnimator(this, scrollText, activity));
		}

		viewList.add(scrollText);

		//Add separator.
		Objects.requireNonNull(LayoutBuilder.getInstance(activity));
		final View separator = new View(activity);
		separator.setBackgroundColor(0xFF888888);
		// The separator spans 100 percent of the width and is 2 dp tall, with no vertical margins.
		final int separatorWidth = DeviceUtils.percentToPx(activity, true, 100, true);
		separator.setLayoutParams(new LinearLayout.LayoutParams(separatorWidth, DeviceUtils.dpToPx(2)));
		final LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)separator.getLayoutParams();
		lparams.topMargin = DeviceUtils.dpToPx(0);
		lparams.bottomMargin = DeviceUtils.dpToPx(0);
		viewList.add(separator);

		final ViewGroup centered = LayoutBuilder.getInstance(activity).buildCenteredColumn(activity, viewList, Gravity.CENTER);

		//Show as full screen popup.
		show(activity, label, centered, 90, new OkDismissCallback(this, callback, cancelable));
	}

	public void showNoticeDialog(final Activity activity, final String label, final DialogCallback.DismissReason cancelDismissReason, final String title, final String message, final DialogCallback callback)
	{
		try
		{
			final List<View> viewList = new ArrayList<View>();
			final ViewFactory factory = ViewFactory.getInstance(activity);

			//Add the toolbar.
			viewList.add(factory.createToolbar(activity, title, helper.loadDrawable(helper.dialogIcon)));

			//Add text.
			viewList.add(factory.createTextView(activity, message, Gravity.LEFT));

			//Add separator.
			final View separator = new View(activity);
			final int dp = DeviceUtils.pid;
			// One dp converted to pixels and truncated. At density 3.0 this gives 3 px.
			final int height = (int)(1*TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics()));
			separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

			final LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)separator.getLayoutParams();
			separator.setBackgroundColor(-12434878);
			viewList.add(separator);

			final ViewGroup column = LayoutBuilder.getInstance(activity).wrapInColumn(activity, viewList);

			//Show as full screen popup.
			show(activity, label, column, 80, new ChainedDialogCallback(this, callback, cancelDismissReason));
		}
		catch(final Exception e)
		{
			DebugLogger.logException(e);
		}
	}

	/** NOTE: The call to this function may be delayed to ensure that the display is positioned correctly. */
	public void showWithSize(final Activity activity, final String label, final View child, final int percentWidth, final int percentHeight, final DialogCallback callback)
	{
		showInternal(activity, label, new View[] { child }, percentWidth, percentHeight, callback);
	}

	//Header and footer wrap their content; the scrolling middle section takes the remaining space by weight.
	public void showSectionDialog(final Activity activity, final String label, final List<View> header, final List<View> content, final List<View> footer, final int percentWidth, final boolean cancelable, final DialogCallback callback)
	{
		final List<View> elements = new ArrayList<View>();

		if(header != null)
		{
			View wrapper = LayoutBuilder.getInstance(activity).buildCenteredColumn(activity, header, Gravity.CENTER);
			wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			elements.add(wrapper);
		}

		///NOTE: The scroll section goes in the MIDDLE (because it can expand or contract in size)...
		if(content != null)
		{
			final ViewGroup feedCentered = LayoutBuilder.getInstance(activity).buildCenteredColumn(activity, content, Gravity.CENTER);
			View wrapper = LayoutBuilder.getInstance(activity).createScrollColumn(activity, feedCentered);

			//Stretch to fill the remaining space.
			final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
			wrapper.setLayoutParams(lparams);
			elements.add(wrapper);
		}

		//The final section does not hold weight.
		if(footer != null)
		{
			final View wrapper = LayoutBuilder.getInstance(activity).buildCenteredColumn(activity, footer, Gravity.CENTER);
			wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			elements.add(wrapper);
		}

		final ViewGroup column = LayoutBuilder.getInstance(activity).buildCenteredColumn(activity, elements, Gravity.TOP);

		//Show as full screen popup.
		show(activity, label, column, percentWidth, new ForwardDismissCallback(this, callback, cancelable));
	}

	/**
	 * Does nothing when no dialog is registered. The reference is cleared even if dismiss throws,
	 * so the next show does not report a missing shutdown.
	 */
	public void dismissCurrent()
	{
		if(currentDialog != null)
		{
			try
			{
				currentDialog.dismiss();
			}
			catch(Exception e)
			{
				DebugLogger.logException("APPBD0956E: GlobalDialog.dismiss() error.", e);
			}

			currentDialog = null;
		}
	}

	/**
	 * onShow runs on the builder before the dialog exists. onCreated runs after it is shown and
	 * sized. onDismiss runs on every dismissal.
	 */
	public static abstract class DialogCallback
	{
		public void onShow(DialogBuilder host, AlertDialog.Builder builder)
		{

		}

		public void onCreated(AlertDialog dialog)
		{

		}

		public static enum DismissReason
		{
			NOW_POSITIVE,
			LATER_NEGATIVE,
			NEVER_NEUTRAL,
			ENABLE_NOW_LATER,
			ENABLE_NOW_LATER_NEVER,
			DISMISSED,
			DISMISSED_TIMEOUT;
		};

		public abstract void onDismiss(DialogBuilder host, DialogInterface iface, DismissReason reason);
	};
}
