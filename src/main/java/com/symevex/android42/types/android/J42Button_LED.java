/*
 * Button that draws an LED highlight from a ToggleController.ToggleState over its normal content,
 * and remembers its last text color so that disabling can show a lighter variant. The
 * ToggleController loads its settings from XML attributes in the constructor, and setChecked
 * forwards the checked state to it.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ui.toggle.render.ToggleController;
import app.util.DynamicColorManager;

import java.util.Objects;

/*
 * <p>Button with an LED-style highlight.</p>
 */
public class J42Button_LED extends Button {

    /**
     * Declared above manager so it is already set when manager's initializer receives it; field
     * initializers run only after super(...) returns, so calls made during super construction
     * still see null.
     */
    public final ToggleController.ToggleState ledRenderer = new ToggleController.ToggleState();
    /**
     * The enabled text color that setEnabled applies. It has no initializer, so the color that
     * super(...) sets from XML or the theme is kept.
     */
    public       int                   textColor;
    public final ToggleController     manager = new ToggleController( this, ledRenderer );
    public J42Button_LED( Context context, AttributeSet attributes ) {
        super( context, attributes );
        // Runs after field initialization, so manager exists by now.
        this.manager.loadAttributes( context, attributes );//J42 config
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
        // The LED is drawn after the button's own content, so it appears on top.
        this.ledRenderer.draw( canvas );
    }

    public void setChecked( boolean isChecked ) {
        getManager().setState( this.getContext(), isChecked, false );
    }

    @Override
    public void setEnabled( boolean isEnabled ) {
        super.setEnabled( isEnabled );
        // Disabled text gets withLightness with 40 (100 - 60) applied to the remembered color;
        // enabling restores that color unchanged.
        super.setTextColor(
                isEnabled ? textColor : DynamicColorManager.withLightness( textColor,
                        100 - 60 ));
    }

    @Override
    public void setLayoutParams( ViewGroup.LayoutParams params ) {
        super.setLayoutParams( params );
    }

    @Override
    public void setOnClickListener( View.OnClickListener clickListener ) {
        // A wrapper is installed even for a null listener, so the view stays clickable and the
        // wrapper simply skips the missing listener.
        super.setOnClickListener( v -> {
            Objects.requireNonNull( this.ledRenderer );
            if( clickListener != null )
                clickListener.onClick( v );
        } );
    }

    @Override
    public void setTextColor( int color ) {
        super.setTextColor( color );
        this.textColor = color;//remembered for setEnabled
    }

    @Override
    public void setTextColor( ColorStateList colors ) {
        super.setTextColor( colors );
        this.textColor = colors.getDefaultColor();//remembered for setEnabled
    }

    @Override
    public void setTypeface( Typeface typeface ) {
        // may be called by the super constructor before the field is set
        if( this.ledRenderer != null ) {
            Objects.requireNonNull( this.ledRenderer );
        }
        super.setTypeface( typeface );
    }

    @Override
    public void setTypeface( Typeface typeface, int style ) {
        if( this.ledRenderer != null ) {
            Objects.requireNonNull( this.ledRenderer );
        }
        super.setTypeface( typeface, style );
    }
}//J42Button_LED
