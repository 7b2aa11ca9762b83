/*
 * Draws a clickable text view as an anti-aliased oval. The constructor takes the XML background
 * color as the fill and the background tint as the outline, removes the rectangular background,
 * and builds four paints from those colors. draw computes the oval bounds once per size, keeps
 * them until onSizeChanged clears sizeComputed, and then layers fill, text, outline or rings, and
 * a disabled overlay in that order. setColorFill and setColorOutline reparse colors into the
 * existing paints, so they can only run after construction. A static flag lets the entry animation
 * play only for the first instance built while the flag is set.
 */
package com.symevex.android42.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.diagnostics.DebugLogger;
import app.util.DynamicColorManager;

import com.symevex.tools.applausemeter.R;

import app.runtime.ThrottleException;

/*
 * <p>TextView drawn as an oval with fill and outline colors; when checked it shows concentric rings.</p>
 */
@Deprecated
public class J42TextView extends TextView {

    /**
     * <p>Manager holding the context and view of a J42TextView.</p>
     */
    public static class TextViewManager {
        public final Context     context;
        public final J42TextView textView;

        /**
         * Private, so only J42TextView creates managers; initPaints builds one when manager is
         * still null.
         */
        private TextViewManager( Context context, J42TextView textView ) {
            this.context = context;
            this.textView = textView;
        }
    } // TextViewManager

    public int     fillColor;
    public int     highlightColor;
    public int     outlineColor;
    /**
     * Null until the first draw computes it.
     */
    public RectF   ovalBounds;
    public float   strokeWidth;
    /**
     * Cleared by onSizeChanged only when the size really changes, which makes the next draw
     * recompute diameter, radius and ovalBounds.
     */
    public boolean sizeComputed = false;
    public int     diameter     = 0;
    public int     radius       = 0;

    /**
     * initPaints, which the constructor calls, creates all four paints, so they are non-null once
     * construction finishes.
     */
    public Paint fillPaint         = null;
    public Paint disabledPaint     = null;
    public Paint dimmedStrokePaint = null;
    public Paint outlinePaint      = null;
    public J42TextView( Context context, AttributeSet attributes ) {
        super( context, attributes );
        // Each construction prints two stack traces: one from a ThrottleException that is built
        // but not thrown, and one from Thread.dumpStack.
        new ThrottleException( " multiple J42TextView " ).printStackTrace();
        // manager is still null here, so initPaints returns a new TextViewManager; the context
        // field is assigned only after this call, so initPaints must use its parameter.
        manager = initPaints( context );
        this.context = context;
        java.lang.Thread.dumpStack();
    }// end constructor

    /**
     * Reads the colors first and builds the paints from them; setColorFill and setColorOutline
     * update these paints later.
     */
    public final TextViewManager initPaints( Context context ) {
        this.setClickable( true );
        // Runs before the paints are built so they get the density-scaled width: 2 px at density
        // 2.0 gives strokeWidth 4.0.
        this.setStrokeWidth( 2 );//pixels
        { /* J42 CROSS-COMPATIBLE COLORING*/
            Drawable background = this.getBackground(); /* may be null */
            // Only a plain ColorDrawable background yields a color; a null, image or other
            // drawable falls back to DynamicColorManager.getMediumColor.
            this.fillColor = background instanceof ColorDrawable
                    ? ((ColorDrawable) background).getColor()
                    : DynamicColorManager.getMediumColor( context );
            // Removing the background after reading it leaves only the oval that draw paints.
            this.setBackground( null );
            ColorStateList tintList = this.getBackgroundTintList();
            this.outlineColor = tintList != null ? tintList.getDefaultColor() : Color.BLACK;
            // Integer.MAX_VALUE is 0x7FFFFFFF as ARGB, white at alpha 127, which disabledPaint
            // then draws over disabled views.
            highlightColor = Integer.MAX_VALUE;
        }
        // animationPending is static, so only the first instance built in the process plays the
        // animation unless other code sets the flag back to true.
        if( animationPending ) {
            animationPending = false;
            this.startAnimation( AnimationUtils.loadAnimation( context, R.anim.j42animation_001 ));
        }
        outlinePaint = new Paint();
        {
            outlinePaint.setColor( this.outlineColor );
            outlinePaint.setStyle( Paint.Style.STROKE );
            outlinePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
        }
        outlinePaint.setStrokeWidth( this.strokeWidth );
        disabledPaint = new Paint();
        {
            disabledPaint.setColor( this.highlightColor );
            disabledPaint.setStyle( Paint.Style.FILL );
            disabledPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
        }
        disabledPaint.setStrokeWidth( this.strokeWidth );
        dimmedStrokePaint = new Paint();
        {
            // Masking with 0x1fffffff keeps the RGB bits and cuts alpha to at most 31: black
            // 0xFF000000 becomes 0x1F000000.
            dimmedStrokePaint.setColor( this.outlineColor & 0x1fffffff );
            dimmedStrokePaint.setStyle( Paint.Style.STROKE );
            dimmedStrokePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
        }
        dimmedStrokePaint.setStrokeWidth( this.strokeWidth );
        fillPaint = new Paint();
        {
            fillPaint.setColor( this.fillColor );
            fillPaint.setStyle( Paint.Style.FILL );
            fillPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
        }

        return manager == null
                ? new TextViewManager( context, this )
                : manager;
    }

    public TextViewManager getManager() {
        return manager;
    }

    public final Context            context;
    public TextViewManager          manager;
    public static         boolean   animationPending = true;
    public                boolean   checked          = false;

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled( boolean isEnabled ) {
        super.setEnabled( isEnabled );
    }

    @Override
    public void onSizeChanged( int w, int h, int oldW, int oldH ) {
        super.onSizeChanged( w, h, oldW, oldH );
        // Equal sizes keep the cached bounds, so a relayout at the same size recomputes nothing.
        if( w != oldW || h != oldH ) {
            sizeComputed = false;
        }
    }

    public void setChecked( boolean isChecked ) {
        this.checked = isChecked;
    }

    public void setColorFill( String colorString ) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name and throws
        // IllegalArgumentException otherwise; the new color shows on the next draw.
        fillColor = Color.parseColor( colorString );
        fillPaint.setColor( fillColor );
    }

    public void setColorOutline( String outlineColor ) {
        this.outlineColor = Color.parseColor( outlineColor );
        outlinePaint.setColor( this.outlineColor );
        dimmedStrokePaint.setColor( this.outlineColor & 0x1fffffff );
    }

    /**
     * <p>Define stroke outline width specified in pixels (aka sp).</p>
     * <p>
     * <p>Note: stroke width is drawn inside of shape</p>
     */
    public void setStrokeWidth( int pixels ) {
        float density = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = pixels * density;
    }

    @Override
    public void draw( Canvas canvas ) {
        if( !sizeComputed ) {
            sizeComputed = true;
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            diameter = (Math.min( height, width ));
            radius = diameter / 2;
            Rect clip = canvas.getClipBounds();
            // Left and top are inset by one stroke width, right and bottom by two: a 100 by 100
            // clip with strokeWidth 4 gives bounds 4,4 to 92,92.
            ovalBounds = new RectF(
                    clip.left + strokeWidth,//inset because of stroke width
                    clip.top + strokeWidth,//inset because of stroke width
                    clip.right - strokeWidth * 2,//inset because of stroke width
                    clip.bottom - strokeWidth * 2//inset because of stroke width
            );
        }
        canvas.drawOval( ovalBounds, fillPaint );

        // Text is left out only when the view is both disabled and checked.
        if( this.isEnabled() || !this.checked ) {
            super.draw( canvas );
        }

        if( this.checked ) {
            // Rings are centered at (radius, radius) by integer division; with diameter 100 and
            // strokeWidth 4 their radii are 46, 25 and 12, because 50 / 4 truncates.
            canvas.drawCircle( diameter / 2, diameter / 2, radius - strokeWidth, outlinePaint );
            canvas.drawCircle( diameter / 2, diameter / 2, radius / 2, dimmedStrokePaint );
            canvas.drawCircle( diameter / 2, diameter / 2, radius / 4, dimmedStrokePaint );
        } else
            canvas.drawOval( ovalBounds, (this.isEnabled()
                    ? outlinePaint : dimmedStrokePaint) );

        // Drawn last so the overlay covers fill, text and outline.
        if( !this.isEnabled() ) {
            canvas.drawOval( ovalBounds, disabledPaint );
        }
    }
}//J42TextView
