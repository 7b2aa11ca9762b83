package app.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.symevex.tools.applausemeter.R;

import app.util.DeviceUtils;

import java.util.Objects;

/**
 * Full-width text view with 1 dp top and bottom margins and equal padding on all four sides.
 */
public class PaddedTextView extends androidx.appcompat.widget.AppCompatTextView
{
    //region Constants
    //endregion Constants

    //region Members
    public final ViewFactory owner;
    public final int padding;
    public final int gravity;
    public final boolean dynamicColor;
    //endregion Members

    //region Construction
    /**
     * Initializes a padded text view
     *
     * @param context The context to create the view in
     * @param padding (Dp) The spacing width around the border of this control
     */
    public PaddedTextView(final ViewFactory viewFactory, final Context context, int padding, final int gravity, final boolean dynamicColor )
    {
        super( context, null );
        this.owner = viewFactory;
        this.padding = padding;
        this.gravity = gravity;
        this.dynamicColor = dynamicColor;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils.dpToPx( 1 );
        params.bottomMargin = DeviceUtils.dpToPx( 1 );

        setLayoutParams( params );
        // This reassigns the parameter, not the field: the field keeps the dp value, while the
        // padding applied is in pixels.
        padding= DeviceUtils.dpToPx( padding );
        setPadding( padding, padding, padding, padding );
        setGravity(gravity);

        // The tag string comes through the localizer, so before it is initialized the tag is "Bad
        // NLS".
        if ( dynamicColor )
            setTag( viewFactory.localizer.getString( R.string.j42tag_DYNAMIC_COLOR_REVERSE ) );
    }
    //endregion Construction

    //region Support
    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        Objects.requireNonNull( owner );
    }
    //endregion Support
}
