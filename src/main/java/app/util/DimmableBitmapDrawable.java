/*
 * A bitmap drawable whose draw either passes the canvas to a shared border helper or paints
 * nothing. Which of the two happens is fixed when the instance is constructed.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Instances without trackDisabled hand drawing to DrawHelper.drawRoundedBorder with 0.45; others draw
 * nothing here.
 */
public class DimmableBitmapDrawable extends BitmapDrawable {
    /**
     * Final, so an instance keeps the same drawing branch for its whole life.
     */
    public final boolean trackDisabled;

    public DimmableBitmapDrawable(Resources resources, Bitmap bitmap, boolean trackDisabled) {
        super(resources, bitmap);
        this.trackDisabled = trackDisabled;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called, so the only thing that appears is what DrawHelper paints.
        if (!this.trackDisabled)
            DrawHelper.drawRoundedBorder(this, canvas, 0.45F);
    }
}
