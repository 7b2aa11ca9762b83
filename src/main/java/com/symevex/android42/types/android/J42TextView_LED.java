/*
 * Text view subclass that sets up seven fill and stroke paints and holds a marker color, then
 * loads the shared ToggleController settings from XML attributes. Its draw and onDraw hand off to
 * J42TextView unchanged, so the LED layering and identify marker come from there.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.DeviceUtils;

public class J42TextView_LED extends J42TextView {
    public static class MarkerManager {
        private MarkerManager( J42TextView_LED view ) {
        }

    }
    public J42TextView_LED( Context context, AttributeSet attributes ) {
        // The paint fields' initializers run after super(...) returns and before this body, so the
        // paints exist here even though they are declared further down.
        super( context, attributes );
        {
            backgroundPaint.setColor( 0x5F7F7F7F );
            backgroundPaint.setStyle( Paint.Style.FILL );
        }
        {
            markerColorPaint.setColor( 0x5F7F7F7F );
            markerColorPaint.setStyle( Paint.Style.FILL );
        }
        {
            litPaint.setColor( 0xFFF70F0F );
            litPaint.setStyle( Paint.Style.FILL );
        }
        {
            offPaint.setColor( 0xFF0F0F0F );
            offPaint.setStyle( Paint.Style.FILL );
        }
        {//Fill
            borderFillPaint.setColor( 0xFF0F0FF7 );
            borderFillPaint.setStyle( Paint.Style.FILL );
        }
        {//Outline
            outlineStrokePaint.setColor( Color.DKGRAY );
            outlineStrokePaint.setStrokeWidth( DeviceUtils.dpToPx( 3 ) );
            outlineStrokePaint.setStyle( Paint.Style.STROKE );
        }
        {//Grid
            gridStrokePaint.setColor( Color.GRAY );
            gridStrokePaint.setStrokeWidth( DeviceUtils.dpToPx( 1 ) );
            gridStrokePaint.setStyle( Paint.Style.STROKE );
        }
        // Loaded here, after super(...), because J42TextView never calls loadAttributes itself.
        super.getManager().loadAttributes( context, attributes );//SHARE: J42 config
    }

    public Paint backgroundPaint = new Paint();
    public Paint markerColorPaint = new Paint();
    public Paint litPaint = new Paint();
    public Paint offPaint = new Paint();
    public Paint borderFillPaint = new Paint();
    public Paint outlineStrokePaint = new Paint();
    public Paint gridStrokePaint = new Paint();
    public boolean markerActive = false;

    private void setMarkerColorBG( int markerColor ) {
        // markerActive is set on any marker color change and is not cleared anywhere in this
        // class.
        markerActive = true;
        markerColorPaint.setColor( markerColor );
    }

    @Override
    public void draw( Canvas canvas ) {
        super.draw( canvas );
    }

    public MarkerManager getManagerMarker() {
        // Each call builds a new MarkerManager; its private constructor keeps creation inside this
        // class.
        return new MarkerManager( this );
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
    }
}// J42TextView_LED
