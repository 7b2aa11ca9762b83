/*
 * Gives a view a fresh drawable built from one of the four backgrounds held by a ViewFactory, then
 * tints it with the medium dynamic color. The filled flag picks the alternate pair or the plain
 * pair, and variant picks primary or secondary within that pair. MeterView builds one with filled
 * false and its layout direction as the variant. It runs the applier directly on the main thread,
 * or posts it to the view otherwise.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.util.DynamicColorManager;

public class BackgroundApplier implements Runnable
{
    //region Constants
    //endregion Constants

    //region Members
    public final ViewFactory factory;
    /**
     * True selects primaryAltDrawable or secondaryAltDrawable; false selects primaryDrawable or
     * secondaryDrawable.
     */
    public final boolean filled;
    /**
     * Only 1 selects the primary drawable; any other value, including 0, selects the secondary
     * one.
     */
    public final int variant;
    public final View target;
    public final Context context;
    //endregion Members

    //region Construction
    public BackgroundApplier( final ViewFactory factory, final boolean filled, final int variant,
            final View target, final Context context)
    {
        this.factory = factory;
        this.filled = filled;
        this.variant = variant;
        this.target = target;
        this.context = context;
    }
    //endregion Construction

    //region Support
    @Override
    public void run()
    {
        if ( filled )
        {
            if ( variant == 1 )
            {
                if (null != factory.primaryAltDrawable && null != factory.primaryAltDrawable.getConstantState())
                {
                    // The view gets its own drawable instance built from the factory drawable's
                    // constant state, not the factory's object itself.
                    target.setBackground( factory.primaryAltDrawable.getConstantState().newDrawable() );
                }
            }
            else
            {
                if (null != factory.secondaryAltDrawable && null != factory.secondaryAltDrawable.getConstantState())
                {
                    target.setBackground( factory.secondaryAltDrawable.getConstantState().newDrawable() );
                }
            }
        }
        else
        {
            if ( variant == 1 )
            {
                if (null != factory.primaryDrawable && null != factory.primaryDrawable.getConstantState())
                {
                    target.setBackground( factory.primaryDrawable.getConstantState().newDrawable() );
                }
            }
            else
            {
                if (null != factory.secondaryDrawable && null != factory.secondaryDrawable.getConstantState())
                {
                    target.setBackground( factory.secondaryDrawable.getConstantState().newDrawable() );
                }
            }
        }
        // This is read back after the branches, so if the chosen drawable or its constant state
        // was null, the view's earlier background stays and is the one tinted.
        Drawable background = target.getBackground();
        // MULTIPLY scales each channel by the medium color, so light areas take on the color and
        // dark areas stay dark. With no background at all, the view is set to opaque red instead.
        if ( null != background )
        {
            background.setColorFilter(
                    DynamicColorManager.getMediumColor(context), PorterDuff.Mode.MULTIPLY );
        }
        else
            target.setBackgroundColor( 0xffff0000 );
    }
    //endregion Support
}
