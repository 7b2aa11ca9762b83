/*
 * A LinearLayout that centres its children on both axes and lets them draw outside its own bounds
 * and padding.
 */
package app.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.symevex.android42.types.J42Toolbar;

public class CenteredLayout extends LinearLayout
{
    public CenteredLayout(@NonNull J42Toolbar toolbar, @NonNull Context context)
    {
        super(context);
        // Children may draw past the layout and its padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Gravity.CENTER packs the children together in the middle.
        setGravity(Gravity.CENTER);
    }
}
