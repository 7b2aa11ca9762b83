package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Disabled instances hand drawing to DrawHelper.drawRoundedBorder with 0.45; enabled ones draw
 * nothing here.
 */
public class DisabledBitmapDrawable extends BitmapDrawable {
    public final boolean enabled;

    public DisabledBitmapDrawable(Resources resources, Bitmap bitmap, boolean enabled) {
        super(resources, bitmap);

        this.enabled = enabled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.enabled)
            DrawHelper.drawRoundedBorder(this, canvas, 0.45F);
    }
}
