/*
 * Wraps a delegate callback so the dialog gets a single okay button. Pressing it reports
 * NOW_POSITIVE to the delegate at once, and the dismissal AlertDialog performs after a button
 * click then reports again through onDismiss, with the reason DialogBuilder passes. A true
 * cancelable flag blocks back-press and outside-touch dismissal.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.DialogBuilder.DialogCallback;
import app.ui.dialog.DialogBuilder.DialogCallback.DismissReason;

import com.symevex.tools.applausemeter.R;

public class OkDismissCallback extends DialogCallback
{
	public final DialogCallback callback;
	public final DialogBuilder host;
	public final boolean cancelable;

	public OkDismissCallback(DialogBuilder host, DialogCallback callback, boolean cancelable)
	{
		this.host = host;
		this.callback = callback;
		this.cancelable = cancelable;
	}

	@Override
	public void onShow(final DialogBuilder dialog, AlertDialog.Builder builder)
	{
		builder.setPositiveButton(host.helper.getString(R.string.app_text_okay), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(callback != null)
					callback.onDismiss(host, dialog, DismissReason.NOW_POSITIVE);
			}
		});

		//Explicitly disable other buttons.
		builder.setNegativeButton(null, null);
		builder.setNeutralButton(null, null);

		//Forcing acknowledgement is the same as "not an option".
		if(cancelable)
			builder.setCancelable(false);

		//Perform delegate caller's override code last.
		if(callback != null)
			callback.onShow(dialog, builder);
	}

	@Override
	public void onDismiss(DialogBuilder host, DialogInterface iface, DismissReason reason)
	{
		// With no delegate, the dismissal is reported nowhere.
		if(callback != null)
			callback.onDismiss(host, iface, reason);
	}

	@Override
	public void onCreated(AlertDialog dialog)
	{
		//Force acknowledgement is the same as "not an option".
		if(cancelable)
		{
			// Needed here as well as on the builder, because DialogBuilder calls
			// setCanceledOnTouchOutside(true) after show and before onCreated runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		//Perform delegate caller's additional hookup
		if(callback != null)
			callback.onCreated(dialog);
	}
}
