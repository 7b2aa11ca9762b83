/*
 * A Switch that, on its first draw, creates thumb and track rectangles covering the whole view and
 * then draws as a normal Switch; its text setter adds a leading indent.
 */
package app.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Switch;

public class BaseSwitch extends Switch
{
    public RectF thumbBounds;
    public RectF trackBounds;

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    protected BaseSwitch(Context context)
    {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) 
    {
        int width = getWidth();
        int height = getHeight();

        // Both rectangles are made only while null, so they keep the size from the first draw; a
        // later resize does not update them.
        if (thumbBounds==null)
            thumbBounds = new RectF(0, 0, width, height);

        if (trackBounds==null)
            trackBounds = new RectF(0, 0, width, height);

        super.onDraw(canvas);
    }

    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }

    /**
     * Prefixes the text with four spaces.
     */
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText("    " + text, type);
    }
}
