/*
 * A toolbar that holds the activity it was created for and shows a message icon as its navigation
 * icon, loaded through that activity's resources rather than the given context.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.tools.applausemeter.R;

public class MessageToolbar extends Toolbar {
    public final Activity activity;

    @SuppressWarnings("deprecation")
    public MessageToolbar(J42Activity_OverlayPopup.PopupListener popupListener, Context context, Activity activity) {
        super(context, null);
        this.activity = activity;
        this.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_message_black_24dp));
    }

}
