package com.symevex.android42.types;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.toolbar.CenteredLayout;
import app.toolbar.ToolbarMenu;

/*
 * <p>Toolbar that places added views into an inner centered layout and disables clipping on itself and its parent.</p>
 */
public class J42Toolbar extends LinearLayout {
    public static class ToolbarManager {
        public ToolbarManager( J42Toolbar instance ) {
        }
    }

    /**
     * The inner layout is created here but added as a child only when the view is attached.
     */
    public J42Toolbar( Context context, AttributeSet attributes ) {
        super( context, attributes, 0 );
        manager = new ToolbarManager( this );
        menu = new ToolbarMenu( this );
        innerLayout = new CenteredLayout( this, context );
        // set some LinearLayout properties
        setClipChildren( false );
        // Clipping stays off so children can draw outside the toolbar's bounds.
        setClipToPadding( false );
        setGravity( Gravity.CENTER );
    }

    public final Menu              menu;
    public final ToolbarManager    manager;
    public final LinearLayout      innerLayout;

    @Override
    public void addView( View view ) {
        // addView(View) is redirected into the inner layout; the other addView overloads are not
        // overridden.
        innerLayout.addView( view );
    }

    public ToolbarManager getManager() {
        return this.manager;
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // disable clipping on this view and its parent so child views can render outside this wrapper
        ViewParent parent = this.getParent();
        if( parent instanceof ViewGroup ) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setClipChildren( false );
            viewGroup.setClipToPadding( false );
        }
        // the inner layout takes the toolbar's original width; the toolbar itself is widened
        ViewGroup.LayoutParams baseParams;
        { /* follow wrapper params*/
            baseParams = super.getLayoutParams();
            // The original width is saved before it is overwritten below and then given to the
            // inner layout, which keeps it for later attaches.
            int layoutWidth = this.innerLayout.getLayoutParams() == null
                    ? baseParams.width : this.innerLayout.getLayoutParams().width;
            int baseOrientation = super.getOrientation();
            this.innerLayout.setOrientation( baseOrientation );
            // A horizontal toolbar fills its parent; a vertical one wraps its content.
            baseParams.width = LayoutParams.MATCH_PARENT;
            if( baseOrientation == LinearLayout.VERTICAL ) {
                baseParams.width = LayoutParams.WRAP_CONTENT;
            }
            this.innerLayout.setLayoutParams(
                    new LinearLayout.LayoutParams( layoutWidth, LayoutParams.WRAP_CONTENT ) );
        }//end orientation
        // super.addView is used because this.addView would try to add the inner layout to itself.
        super.addView( this.innerLayout ); // add the layout as a child
    }//end onAttachedToWindow

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the inner layout on detach, so re-attaching can add it again without the
        // "already has a parent" error; other children stay.
        super.removeView( this.innerLayout );
    }
}//J42Toolbar
