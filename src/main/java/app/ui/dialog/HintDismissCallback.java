/*
 * Wraps a delegate DialogCallback for a hint dialog with an okay button and a stop-showing-hints
 * button. The button listeners only record a DismissReason in selectedAction. When the dialog is
 * dismissed, onDismiss hands that recorded choice to the delegate in place of the reason
 * DialogBuilder passes. onCreated animates the window in, restyles both buttons and only then
 * calls the delegate, so the delegate sees the finished buttons.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.toolbar.widget.IdentifyScrollView;
import app.ui.dialog.DialogBuilder.DialogCallback;
import app.ui.dialog.DialogBuilder.DialogCallback.DismissReason;
import app.util.FontDefaults;

import com.symevex.tools.applausemeter.R;

public class HintDismissCallback extends DialogCallback
{
	public final DialogCallback callback;
	public final DialogBuilder host;

	public final IdentifyScrollView container;
	public final Activity activity;
	/**
	 * Stays DISMISSED when the dialog closes without a button press, such as a back press or a
	 * touch outside, so the delegate then receives DISMISSED.
	 */
	public DismissReason selectedAction = DismissReason.DISMISSED;

	public HintDismissCallback(DialogBuilder host, DialogCallback callback, Activity activity, IdentifyScrollView container)
	{
		this.host = host;
		this.callback = callback;
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onShow(final DialogBuilder dialog, AlertDialog.Builder builder)
	{
		//Remember which button was pressed.
		builder.setPositiveButton(host.helper.getString(R.string.app_text_okay), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only recorded here. The choice reaches the caller through onDismiss.
				selectedAction = DismissReason.NOW_POSITIVE;
			}
		});

		// The stop-showing-hints button records NEVER_NEUTRAL, not LATER_NEGATIVE, even though it
		// is the negative button.
		builder.setNegativeButton(host.helper.getString(R.string.app_text_stop_showing_hints), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				selectedAction = DismissReason.NEVER_NEUTRAL;
			}
		});

		//Explicitly disable other buttons.
		builder.setNeutralButton(null, null);

		//Perform delegate caller's override code 2nd.
		if(callback != null)
			callback.onShow(dialog, builder);
	}

	/**
	 * The reason argument is ignored in favour of selectedAction, and with no delegate the
	 * dismissal is not reported anywhere.
	 */
	@Override
	public void onDismiss(DialogBuilder host, DialogInterface iface, DismissReason reason)
	{
		if(callback != null)
			callback.onDismiss(host, iface, selectedAction);
	}

	@Override
	public void onCreated(AlertDialog dialog)
	{
		{
			//Spin the dialog in, then hand over to the fade task.
			View topView = dialog.getWindow().getDecorView();

			ViewAnimator hack = new ViewAnimator(activity, 0, null, null, null, null, null, null);

			if(topView != null)
			{
				topView.setAlpha(1.0f);
				// The window starts at 2.5% of its size, and the animation keeps that scale while
				// turning it a full 360 degrees in 150 ms; FadeOutTask, given 350, runs when the
				// animation ends.
				topView.setScaleX(0.025f);
				topView.setScaleY(0.025f);
				topView.animate()
					.alpha(1.0f)
					.scaleX(0.025f)
					.scaleY(0.025f)
					.rotation(360)
					.setDuration(150)
					.withEndAction(new FadeOutTask(hack, topView, 350))
					.start();
			}
		}

		// Touching outside dismisses the dialog, which reaches the delegate as the DISMISSED
		// default.
		dialog.setCanceledOnTouchOutside(true);

		//Set up the dialog's button(s)...
		Button allow = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button notNow = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

		allow.setAllCaps(false);
		notNow.setAllCaps(false);

		Typeface officialTypeface = FontDefaults.defaultTypeface;
		Typeface textTypeface = FontDefaults.defaultTypeface;
		allow.setTypeface(officialTypeface, Typeface.NORMAL);
		notNow.setTypeface(textTypeface, Typeface.NORMAL);

		//Tint the buttons when a custom dialog background is set.
		if(host.dialogBackground != null)
		{
			Drawable buttonBackground;

			// Only done when a custom background is set; otherwise the backgrounds DialogBuilder
			// assigned keep their colours and text colour is left alone.
			buttonBackground = allow.getBackground();
			if(buttonBackground != null)
				buttonBackground.setColorFilter(host.buttonTint, PorterDuff.Mode.MULTIPLY);
			allow.setTextColor(Color.BLACK);

			buttonBackground = notNow.getBackground();
			if(buttonBackground != null)
				buttonBackground.setColorFilter(host.buttonTint, PorterDuff.Mode.MULTIPLY);
			notNow.setTextColor(Color.BLACK);
		}

		// The delegate's onCreated runs after the typeface and tint changes, so any styling it
		// applies wins.
		if(callback != null)
			callback.onCreated(dialog);

		container.getManager().configure(true, 0x9F0000FF);
	}
}
