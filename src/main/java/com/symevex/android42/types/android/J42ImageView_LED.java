/*
 * ImageView that draws an LED highlight from a ToggleController.ToggleState on top of its image;
 * with XML attributes the controller loads its settings from them, while the context-only
 * constructor skips that step.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ui.toggle.render.ToggleController;

import java.util.Objects;

/*
 * <p>An ImageView with <b>highlight-aka-LED</b></p>
 */
public class J42ImageView_LED extends ImageView {


    /**
     * Must stay above manager, whose initializer is handed this value.
     */
    public final ToggleController.ToggleState ledRenderer = new ToggleController.ToggleState();
    public final ToggleController manager = new ToggleController( this, ledRenderer );
    public J42ImageView_LED( Context context ) {
        super(context);
    }

    public J42ImageView_LED( Context context, AttributeSet attributes ) {
        super( context, attributes );
        this.manager.loadAttributes(context, attributes);
    }

    @Deprecated
    public ToggleController getJ42ManagerLED() {
        return getManager();
    }

    public ToggleController getManager() {
        return manager;
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        this.ledRenderer.draw( canvas );
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setLayoutParams( ViewGroup.LayoutParams params )
    {
        super.setLayoutParams( params );
    }

    @Override
    public void setOnClickListener( View.OnClickListener clickListener ) {
        // A wrapper is installed even for a null listener, keeping the view clickable; it throws
        // if ledRenderer is null when a click arrives.
        super.setOnClickListener( v -> {
            Objects.requireNonNull( this.ledRenderer );
            if( clickListener != null )
                clickListener.onClick( v );
        } );
    }
}
