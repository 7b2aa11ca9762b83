package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialog callback over-ride to route events through the specified host
 */
public class DialogDelegate extends DialogBuilder.DialogCallback
{
    //region Constants
    //endregion Constants

    //region Members
    public final DialogBuilder host;
    public final DialogBuilder.DialogCallback next;
    //endregion Members

    //region Construction
    public DialogDelegate( final DialogBuilder host, final DialogBuilder.DialogCallback next )
    {
        super();
        this.host = host;
        this.next = next;
    }
    //endregion Construction

    //region Support
    /**
     * Clears the positive, negative and neutral buttons prior to initial display
     *
     * @param dialogBuilder The dialog builder being shown
     * @param builder The builder to initialize
     */
    @Override public void onShow( final DialogBuilder dialogBuilder, final AlertDialog.Builder builder )
    {
        // Clears any positive, negative and neutral buttons set before onShow, so the dialog
        // closes only by cancel, an outside touch or code.
        builder.setPositiveButton( null, null );
        builder.setNegativeButton( null, null );
        builder.setNeutralButton( null, null );
    }
    /**
     * Called to post-process the dialog after creation
     *
     * @param dialog The dialog being managed
     */
    @Override public void onCreated( AlertDialog dialog )
    {
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside( true );
        if ( null != next )
            next.onCreated( dialog );
    }

    /**
     * Operation to execute whenever the dialog is dismissed
     *
     * @param dialog The dialog that has been dismissed
     */
    @Override public void onDismiss( DialogBuilder _dialog, DialogInterface dialog,
            final DismissReason reason )
    {
        // The incoming builder is replaced by this.host, so next always sees this delegate's host.
        if ( null != next )
            next.onDismiss( host, dialog, reason );
    }
    //endregion Support
}
