package com.symevex.android03.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevex.tools.applausemeter.R;

import app.util.DynamicColorManager;

/**
 * The J42RecyclerView provides a nice view of a number of items in a column. To provide data to the
 * J42RecyclerView a RecyclerView.Adapter must be created. The default layout manager is set to be a
 * vertical column.
 *
 */

public class J42RecyclerView extends RecyclerView
{

    /**
     * Width, height and maxSize are cached on the first draw after a size change, and
     * onSizeChanged clears sizeValid so the next draw measures again.
     */
    public boolean sizeValid = false;
    public int viewWidth;
    public int viewHeight;
    public int maxSize = 0;
    public int lineOffset;
    public Paint backgroundPaint = null;
    public Paint fillPaint = null;
    public Paint outlinePaint = null;
    public Paint linePaint = null;
    public float strokeWidth;
    public int backgroundColor;
    public int strokeColor;
    public int fillColor;
    /**
     * This is static, so it is shared by every instance: only the first J42RecyclerView created in
     * the process plays the entry animation.
     */
    public static boolean animationPending = true;

    public J42RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set up the layout manager - in this case we assume the layout is vertical
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        // Set up the view
        setClickable(true);
        setSoundEffectsEnabled(true);

        // Locate the background color - we actually manage this directly
        Drawable background = getBackground();
        // The color must be read before setBackground(null) clears it. A background that is not a
        // ColorDrawable falls back to the dynamic medium color.
        backgroundColor = background instanceof ColorDrawable ?
                ((ColorDrawable)background).getColor() :
                DynamicColorManager.getMediumColor(context);

        // Remove background from view
        setBackground(null);

        // Default the view stroke width to 2 dp
        setStrokeWidth(2);

        // Default the stroke color based on the view background tint color
        ColorStateList colorState = this.getBackgroundTintList();
        // Without a background tint list, the stroke defaults to black.
        strokeColor = colorState != null ? colorState.getDefaultColor() : Color.BLACK;

        // Create the fill color
        fillColor = 0x7fffffff;

        // This animation runs only once
        if (animationPending) {
            animationPending = false;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.j42animation_001);
            startAnimation(animation);
        }
        // Initialize the paint objects that rendering will use.
        outlinePaint = new Paint();
        outlinePaint.setColor(strokeColor);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Paint keeps its own copy of the width. A later setStrokeWidth call changes only the
        // field, not these paints.
        outlinePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(strokeWidth);
        linePaint = new Paint();
        // The mask keeps the RGB and cuts the alpha to at most 0x1F. For example, 0xFF000000
        // becomes 0x1F000000, so the guide lines are faint.
        linePaint.setColor(strokeColor & 0x1fffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(strokeWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Create the manager for this view
        manager = new RecyclerManager(context,this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The lines are drawn after super.draw so they appear on top of the items.
        super.draw(canvas);
        if (!sizeValid) {
            sizeValid = true;
            viewWidth = getWidth();
            viewHeight = getHeight();
            maxSize = (Math.max(viewWidth, viewHeight));
            // The offset is one sixth of the height. For example, a height of 600 gives an offset
            // of 100, so the lines sit at y=200 and y=400 and bound the middle third.
            lineOffset = viewHeight/3/2;
        }
        canvas.drawLine(0, (viewHeight / 2 - lineOffset), viewWidth, (viewHeight / 2 - lineOffset), linePaint);
        canvas.drawLine(0, (viewHeight / 2 + lineOffset), viewWidth, (viewHeight / 2 + lineOffset), linePaint);

    }

    public RecyclerManager getManager() {
        return manager;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change in size invalidates the cached dimensions.
        if ((w != oldw) || (h != oldh)) {
            sizeValid = false;
        }
    }

    /**
     * The width is given in dp. For example, 2 at density 2.0 gives 4 px.
     */
    public void setStrokeWidth(int width) {
        // Convert Density-independent pixels to actual pixels based on device resolution
        strokeWidth = width * getContext().getResources().getDisplayMetrics().density;
    }

    //------------------------------------------------------------------------------------------------
    // RecyclerView Management
    public final RecyclerManager manager;
    public static class RecyclerManager {
        public final Context context;
        private RecyclerManager(Context context, J42RecyclerView recyclerView) {
            this.context = context;
        }
    }
    //------------------------------------------------------------------------------------------------
}
