/*
 * Handles the end of a hint dialog. Each dismissal reason is logged as a user event. On the never
 * choice, hints are stopped and a long toast is shown. In every case the host's current dialog is
 * then closed, and onDone, if given, runs on the UI thread.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.R;

import java.util.Objects;

public class HintDialogCallback extends DialogBuilder.DialogCallback
{
    public final HintController controller;
    public final Activity activity;
    public final J42ApplicationMain_DATA appData;
    /**
     * Optional; null skips the completion step.
     */
    public final Runnable onDone;

    public HintDialogCallback( final HintController controller, final Activity activity, final J42ApplicationMain_DATA appData,
            final Runnable onDone )
    {
        super();
        this.controller = controller;
        this.activity = activity;
        this.appData = appData;
        this.onDone = onDone;
    }

    @Override
    public void onCreated( AlertDialog dialog )
    {
        Objects.requireNonNull( controller );
    }

    @Override public void onDismiss( final DialogBuilder host, final DialogInterface dialog,
            DismissReason reason )
    {
        // The event name is SHO_HNT_ followed by the reason's string form.
        EventCounter.getInstance().logUserEvent(activity, appData, "SHO_HNT_" + reason);
        if ( reason == DismissReason.NEVER_NEUTRAL )
        {
            appData.stopHints( activity );
            Toast.makeText(activity,
                controller.strings.getString( R.string.app_text_stop_showing_hints ), Toast.LENGTH_LONG )
                .show();
        }
        // Runs for every reason, after any never handling, so onDone always follows the dismissal.
        host.dismissCurrent();
        if (onDone != null)
        {
            // runOnUiThread runs onDone at once when already on the UI thread, and posts it
            // otherwise.
            activity.runOnUiThread(onDone);
        }
    }
}
