/*
 * A vertical LinearLayout that fills its parent and adds each view in the given list as a child,
 * in list order, while keeping the list reachable through items.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ColumnLayout extends LinearLayout {

    public final List items;

    public ColumnLayout(LayoutBuilder outer, Context context, List items) {
        super(context);
        this.items = items;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        // The raw list is cast to List<View>, so an element that is not a View throws
        // ClassCastException during construction.
        for (View item : (List<View>) items) {
            addView(item);
        }
    }

}
