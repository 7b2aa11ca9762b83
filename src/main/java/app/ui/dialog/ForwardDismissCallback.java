package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.DialogBuilder.DialogCallback;

/**
 * With no wrapped callback, any dismissal unregisters the dialog from its host. The host
 * constructor argument is not kept.
 */
public class ForwardDismissCallback extends DialogCallback
{
	public final DialogCallback callback;
	public final boolean cancelable;

	public ForwardDismissCallback(DialogBuilder host, DialogCallback callback, boolean cancelable)
	{
		this.callback = callback;
		this.cancelable = cancelable;
	}

	@Override
	public void onShow(DialogBuilder dialog, AlertDialog.Builder builder)
	{
		//Forcing acknowledgement is the same as "not an option".
		if(cancelable)
			builder.setCancelable(false);

		//Perform delegate caller's override code.
		if(callback != null)
			callback.onShow(dialog, builder);
	}

	@Override
	public void onDismiss(DialogBuilder host, DialogInterface iface, DialogCallback.DismissReason reason)
	{
		if(callback != null)
			callback.onDismiss(host, iface, reason);
		else
		//If no override was provided, dismiss automatically.
			host.dismissCurrent();
	}

	@Override
	public void onCreated(AlertDialog dialog)
	{
		//Forcing acknowledgement is the same as "not an option".
		if(cancelable)
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		//Perform delegate caller's additional hookup.
		if(callback != null)
			callback.onCreated(dialog);
	}
}
