/*
 * A bitmap drawable that draws through DrawHelper markers according to the linked Switch. When the
 * switch is disabled, null is passed in place of this drawable. Only a dimmable drawable whose
 * switch is unchecked uses drawMarker. Every other case uses drawCenteredMarker with the switch's
 * checked state.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Switch;

public class SwitchBitmapDrawable extends BitmapDrawable {
    public final boolean dimmable;
    public final Switch switchView;

    public SwitchBitmapDrawable(Resources resources, Bitmap bitmap, boolean dimmable, Switch switchView) {
        super(resources, bitmap);
        this.dimmable = dimmable;
        this.switchView = switchView;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.dimmable) {
            // State is read from the switch on every draw, so the drawable follows changes to the
            // switch without any extra wiring.
            if (!this.switchView.isChecked())
                DrawHelper.drawMarker(this.switchView.isEnabled() ? this : null, canvas, 1.0F, 0.0F, 1.0F, false);
            else
                DrawHelper.drawCenteredMarker(this.switchView.isEnabled() ? this : null, canvas, this.switchView.isChecked());
        } else {
            DrawHelper.drawCenteredMarker(this.switchView.isEnabled() ? this : null, canvas, this.switchView.isChecked());
        }
    }
}
