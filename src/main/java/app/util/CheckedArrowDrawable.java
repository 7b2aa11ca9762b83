/*
 * Bitmap drawable that draws a marker through DrawHelper from its SwitchCompat's state, read fresh
 * on each draw call. It passes itself to DrawHelper only while the toggle is enabled, and null
 * otherwise.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public class CheckedArrowDrawable extends BitmapDrawable {

    public final boolean dependsOnEnabled;
    public final SwitchCompat toggle;

    public CheckedArrowDrawable(Resources resources, Bitmap bitmap, boolean dependsOnEnabled, SwitchCompat toggle) {
        super(resources, bitmap);

        this.dependsOnEnabled = dependsOnEnabled;
        this.toggle = toggle;
    }

    @Override
    public void draw(Canvas canvas) {
        // With dependsOnEnabled true, a checked toggle gets the centered marker and an unchecked
        // one the direction-aware marker. With it false, every state takes the centered path.
        if (dependsOnEnabled) {
            if (toggle.isChecked()) {
                DrawHelper.drawCenteredMarker(toggle.isEnabled() ? this : null, canvas, toggle.isChecked());
                return;
            }

            // A right-to-left layout mirrors the marker with a horizontal factor of -1. Any other
            // direction draws it unmirrored.
            float f = toggle.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1.0f : 1.0f;
            DrawHelper.drawMarker(toggle.isEnabled() ? this : null, canvas, f, 0.0f, 1.0f, false);
        } else {
            DrawHelper.drawCenteredMarker(toggle.isEnabled() ? this : null, canvas, toggle.isChecked());
        }
    }
}
