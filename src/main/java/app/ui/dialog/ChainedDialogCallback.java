/*
 * Adds buttons to an AlertDialog.Builder according to the configured DismissReason. Each button
 * press and each cancel is forwarded to the next callback as a dismissal, together with the host
 * DialogBuilder. onCreated and onDismiss simply pass through to the next callback. Every forward
 * is skipped when next is null.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.symevex.tools.applausemeter.R;

public class ChainedDialogCallback extends DialogBuilder.DialogCallback
{
    //region Constants
    //endregion Constants

    //region Members
    public final DialogBuilder host;
    /**
     * Optional; when null, button presses and cancels still close the dialog but nothing is
     * notified.
     */
    public final DialogBuilder.DialogCallback next;
    /**
     * NOW_POSITIVE adds the positive button, LATER_NEGATIVE the negative one, and ENABLE_NOW_LATER
     * both of them. NEVER_NEUTRAL and ENABLE_NOW_LATER_NEVER each add only the neutral button. Any
     * other value adds no button, though the cancel listener is still set.
     */
    public final DialogBuilder.DialogCallback.DismissReason type;
    //endregion Members

    //region Construction
    public ChainedDialogCallback( final DialogBuilder host, final DialogBuilder.DialogCallback next,
            final DialogBuilder.DialogCallback.DismissReason type )
    {
        super();
        this.host = host;
        this.next = next;
        this.type = type;
    }
    //endregion Construction

    //region Support
    /**
     * Initializes the properties of the alert dialog prior to initial display
     *
     * @param dialogBuilder The dialog builder being shown
     * @param builder The builder
     */
    @Override public void onShow( final DialogBuilder dialogBuilder, final AlertDialog.Builder builder )
    {
        if ( type == DismissReason.NOW_POSITIVE
                || type == DismissReason.ENABLE_NOW_LATER )
        {
            // The button text comes from the host's helper, and a press reports NOW_POSITIVE to
            // next.
            builder.setPositiveButton( host.helper.getString( R.string.app_text_okay_do_it_now ), new DialogInterface.OnClickListener()
            {
                @Override public void onClick( final DialogInterface dialog, final int which )
                {
                    if ( null != next )
                        next.onDismiss( host, dialog, DismissReason.NOW_POSITIVE );
                }
            } );
        }
        if ( type == DismissReason.LATER_NEGATIVE
                || type == DismissReason.ENABLE_NOW_LATER )
        {
            // A press reports LATER_NEGATIVE, the same reason a cancel reports below.
            builder.setNegativeButton( host.helper.getString( R.string.app_text_dont_do_it_now ), new DialogInterface.OnClickListener()
            {
                @Override public void onClick( final DialogInterface dialog, final int which )
                {
                    if ( null != next )
                        next.onDismiss( host, dialog, DismissReason.LATER_NEGATIVE );
                }
            } );
        }
        if ( type == DismissReason.NEVER_NEUTRAL
                || type == DismissReason.ENABLE_NOW_LATER_NEVER )
        {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override public void onClick( final DialogInterface dialog, final int which )
                {
                    if ( null != next )
                    {
                        next.onDismiss( host, dialog, DismissReason.NEVER_NEUTRAL );
                    }
                }
            };
            // A press reports NEVER_NEUTRAL to next.
            builder.setNeutralButton( "Never\nDo It", listener );
        }
        // A cancel, such as the back key or a touch outside when that is enabled, is reported as
        // LATER_NEGATIVE, the same as the negative button.
        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener()
        {
            @Override public void onCancel( final DialogInterface dialog )
            {
                if ( null != next )
                    next.onDismiss( host, dialog, DismissReason.LATER_NEGATIVE );
            }
        };
        builder.setOnCancelListener( onCancel );
    }

    /**
     * Called to post-process the dialog after creation
     *
     * @param dialog The dialog being managed
     */
    @Override public void onCreated( AlertDialog dialog )
    {
        // Passes the created dialog on unchanged; this callback does no post-processing of its
        // own.
        if ( null != next )
            next.onCreated( dialog );
    }
    /**
     * Operation to execute whenever the dialog is dismissed
     *
     * @param dialog The dialog that has been dismissed
     */
    @Override public void onDismiss( DialogBuilder host, DialogInterface dialog, final DismissReason reason )
    {
        // Forwards the host passed in with the call, not the stored host field.
        if ( null != next )
            next.onDismiss( host, dialog, reason );
    }
    //endregion Support
}
