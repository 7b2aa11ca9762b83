package app.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.util.TaskUtil;

import java.util.Objects;

public class MeterView extends androidx.appcompat.widget.AppCompatButton
{
    //region Constants
    //endregion Constants

    //region Members
    public final ViewFactory factory;
    public final Context context;
    public final int width;
    //endregion Members

    //region Construction
    /**
     * Initializes the view
     *
     * @param factory The factory supplying the size and background
     * @param baseContext The context used to create the view
     * @param context The context used to color the background
     * @param width The layout width of the view
     */
    public MeterView( final ViewFactory factory, final Context baseContext, final Context context,
            final int width )
    {
        super( baseContext, null );
        this.factory = factory;
        this.context = context;
        this.width = width;

        // The layout direction becomes the variant: LTR (0) selects the secondary drawable and RTL
        // (1) the primary.
        int layoutDirection = getLayoutDirection();
        BackgroundApplier applier = new BackgroundApplier(factory, false, layoutDirection, this, context);
        // Applied directly on the main thread, otherwise posted to run on the view's queue once it
        // is attached.
        if ( TaskUtil.isMainThread() )
            applier.run();
        else
            post( applier );
        // Height is the factory row height; width is used as given, in pixels.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( width , factory.rowHeight );
        // Bottom margin is 0, so only the top and sides are spaced.
        params.setMargins( factory.margin, factory.margin, factory.margin, 0 );

        setLayoutParams( params );
        setGravity( Gravity.CENTER );
    }
    //endregion Construction

    //region Support
    @Override public void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        Objects.requireNonNull( factory );
    }
    //endregion Support
}
