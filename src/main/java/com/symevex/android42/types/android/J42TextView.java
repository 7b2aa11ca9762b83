/*
 * TextView that layers an LED background, its text and an LED foreground from a
 * ToggleController.ToggleState, and in draw adds a crossed-bounds marker when the identify tag is
 * present. The constructor reads the identify flag and the marker color from view tags once. It
 * never calls loadAttributes on its controller; J42TextView_LED does that.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.toolbar.widget.StateHolder;
import ui.toggle.render.ToggleController;
import app.util.DrawHelper;

import com.symevex.tools.applausemeter.R;

import java.util.Objects;

/*
 * <p>TextView with LED rendering and an optional identify marker read from view tags.</p>
 */
public class J42TextView extends TextView {
    public final ToggleController.ToggleState ledRenderer = new ToggleController.ToggleState();
    public final StateHolder stateHolder = new StateHolder();
    public final ToggleController manager = new ToggleController( this, ledRenderer );
    public boolean identify;
    public int identifyColor;

    public J42TextView( Context context, AttributeSet attributes ) {
        super( context, attributes );
        identify = AnalyticsHelper.hasDynamicTag( context, this, R.string.j42tag_IDENTIFY );
        identifyColor = AnalyticsHelper.readTagValue( this, R.string.j42tag_COLOR, 16 );
        // Construction fails with a NullPointerException when stateHolder.token is null.
        Objects.requireNonNull( this.stateHolder.token );
        Objects.requireNonNull( this.stateHolder.token );
    }//end constructor

    @Override
    public void draw( Canvas canvas ) {
        super.draw( canvas );
        // Drawn in draw rather than onDraw, so the marker lies over the background, text and LED
        // layers.
        if( identify ) {
            DrawHelper.drawCrossedBounds( canvas, identifyColor );
        }
    }//End draw

    public ToggleController getManager() {
        return manager;
    }

    @Override
    public void onDraw( Canvas canvas ) {
        ledRenderer.drawBackground( canvas );
        super.onDraw( canvas );
        ledRenderer.draw( canvas );
    }

    public void setTextSafe( CharSequence text ) {
        super.setText( text );
    }
}//J42TextView
