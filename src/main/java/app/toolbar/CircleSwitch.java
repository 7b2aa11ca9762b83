/*
 * Draws a switch as concentric circles: an outer ring, plus a middle ring and a filled dot while
 * checked, with the normal Switch drawing in between except when disabled and checked. The square
 * size and radius are worked out on the first draw after each size change. Enabled and checked
 * state are kept in its own fields, which the overridden getters return, and the colours and ring
 * width come from the setters below.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

public class CircleSwitch extends BaseSwitch
{
    /**
     * Ring width in pixels from setStrokeWidth; the outer ring's radius is inset by it.
     */
    public float strokeWidth;
    public int size;
    public int radius;
    /**
     * Cleared by onSizeChanged so the next draw recomputes size and radius.
     */
    public boolean sizeReady;
    public boolean enabledState;
    public boolean checkedState;
    // The rings are stroked with the outline paint; the inner circle is filled.
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleSwitch(Context context)
    {
        super(context);
        // Starts from the View's own state, which is enabled.
        enabledState = super.isEnabled();
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    public static class Manager {}

    public Manager getManager()
    {
        return null;
    }

    public View.OnClickListener getOnClickListener()
    {
        return null;
    }

    @Override
    public void toggle()
    {
        super.toggle();
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (!sizeReady)
        {
            sizeReady = true;

            // The larger side wins: a 40x60 view gives size 60 and radius 30.
            size = getHeight()>getWidth()?getHeight():getWidth();
            radius = size / 2;

            setHeight(size);
            setWidth(size);
        }

        canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);

        // super.draw runs BaseSwitch.onDraw, so in this state the bounds rectangles are not
        // created on this pass.
        if (!isEnabled() && isChecked())
        {
            // disabled and checked: base drawing is skipped
        }
        else
            super.draw(canvas);

        if (isChecked())
        {
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);

            // With radius 30 the middle ring has radius 15 and the dot 7, by integer division.
            canvas.drawCircle(size / 2, size / 2, radius / 2, outlinePaint);

            // inner circle
            canvas.drawCircle(size / 2, size / 2, radius/4, fillPaint);
        }
        else
        {
            if (isEnabled())
            {
                // nothing extra while enabled
            }
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
        }

        if (!isEnabled())
        {
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
        }
    }

    public void setColorFill(@NonNull String color)
    {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
        // IllegalArgumentException otherwise.
        int _color = Color.parseColor(color);
        fillPaint.setColor(_color);
    }

    public void setColorOutline(@NonNull String color)
    {
        int _color = Color.parseColor(color);
        outlinePaint.setColor(_color);
    }

    public void setStrokeWidth(int width)
    {
        // Converts dp to pixels, e.g. width 2 at density 3 gives 6 px.
        strokeWidth = width * getContext().getResources().getDisplayMetrics().density;
        outlinePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w!=oldw || h!=oldh)
            sizeReady = false;
    }

    /**
     * Sets the enabled/disabled state of this view.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        enabledState = enabled;
    }

    @Override
    public boolean
    isEnabled()
    {
        return enabledState;
    }


    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);
        this.checkedState = checked;
    }

    @Override
    public boolean
    isChecked()
    {
        return checkedState;
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Any given text is replaced by an empty string, which BaseSwitch.setText then turns into
        // four spaces.
        super.setText("", type);
    }
}
