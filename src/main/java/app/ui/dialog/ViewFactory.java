package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.DeviceUtils;

import java.util.Stack;

/** Factory for common views
 */
public class ViewFactory
{
    //region Constants
    //endregion Constants

    //region Members
    public final Localizer localizer;
    /**
     * Last constructed factory; each constructor call replaces it, and getInstance reuses it.
     */
    public static ViewFactory instance;
    public int margin;
    public Typeface typeface;
    public int rowHeight;
    public int textSize;
    public Drawable primaryDrawable;
    public Drawable secondaryDrawable;
    public Drawable primaryAltDrawable;
    public Drawable secondaryAltDrawable;
    //endregion Members

    //region Construction
    public interface DataSource {};
    /** Initializes the class
     */
    public ViewFactory( final Context context )
    {
        DeviceUtils.dpToPx( 48 );
        margin = DeviceUtils.dpToPx( 0 );
        typeface= Typeface.DEFAULT;
        rowHeight = DeviceUtils.dpToPx( 48 );
        // Text size in sp; applyStyle leaves the view's own size when this is 0.
        textSize = 16;
        primaryDrawable = null;
        secondaryDrawable = null;
        primaryAltDrawable = null;
        secondaryAltDrawable = null;

        new HistoryStack<>();

        // Registered as the shared instance before the localizer and drawables are assigned.
        instance = this;
        localizer = Localizer.getInstance();

        // All four background drawables are this one object; BackgroundApplier builds a new
        // drawable from its constant state for each view.
        Drawable baseDrawable = context.getResources().getDrawable( android.R.drawable.btn_default_small );
        primaryDrawable = baseDrawable;
        secondaryDrawable = baseDrawable;
        primaryAltDrawable = baseDrawable;
        secondaryAltDrawable = baseDrawable;
    }
    /**
     * Returns the shared factory, creating one with this context only when none exists; the
     * context is ignored after that.
     */
    public static ViewFactory getInstance( final Context context )
    {
        return (instance != null) ? instance : new ViewFactory( context );
    }
    public class HistoryStack<T> extends Stack<T> {};
    //endregion Construction

    /**
     * Creates a padded, styled text view showing the given text as HTML (line breaks kept).
     * @param context The base context to create the view
     * @param text The text to show, or null for none
     * @param gravity The gravity of the text
     * @return The text view
     */
    public TextView createTextView( final Context context, final String text, final int gravity )
    {
        // 10 dp padding on every side and no dynamic-color tag.
        TextView rval = new PaddedTextView( this, context, 10, gravity, false );
        if ( null != text )
        {
            // Newlines become <br> because HTML parsing collapses plain line breaks; API 24 and
            // later take the mode flag, older releases use the one-argument form.
            rval.setText( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    ? Html.fromHtml( text.replace( "\n", "<br>" ), Html.FROM_HTML_MODE_LEGACY )
                    : Html.fromHtml( text.replace( "\n", "<br>" ) ) );
        }
        // Styling runs even when text is null, so an empty view still gets the typeface and size.
        applyStyle( rval );
        return rval;
    }

    /**
     * Full-width horizontal rule; height is in pixels and color is ARGB.
     */
    public View createDivider( final Context context, final int height, final int color )
    {
        View rval = new View( context );
        rval.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height ) );
        rval.setBackgroundColor( color );
        return rval;
    }

    /**
     * Creates a simple row of up to three text columns.
     * @param context The base context to create the view
     * @param text1 Optional value for the left column text.  Pass null for no text in the first column.
     * @param text2 Center column text
     * @param text3 Optional value for the right column text.  Pass null for no text in the last column.
     * @param gravity1 The gravity of the left column text
     * @param gravity2 The gravity of the right column text
     * @return The row item to display the information in the specified alignment
     */
    public View createRow( final Context context, final String text1,
            final String text2, final String text3,
            final int gravity1, final int gravity2 )
    {
        LinearLayout rval = new LinearLayout( context );
        rval.setOrientation( LinearLayout.HORIZONTAL );
        rval.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT ) );
        // The side columns take weight 1 each and share the width the wrapped center column
        // leaves.
        if ( null != text1 )
        {
            // The initializer block adds the view to the row itself, so the new object needs no
            // variable.
            new androidx.appcompat.widget.AppCompatTextView( context, null )
            {
                {
                    setText( text1 );
                    setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1 ) );
                    setGravity( gravity1 );
                    rval.addView( this );
                }
            };
        }
        // The center column is always added, even when text2 is null.
        new androidx.appcompat.widget.AppCompatTextView( context, null )
        {
            {
                setText( text2 );
                setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0 ) );
                setGravity( Gravity.CENTER );
                rval.addView( this );
            }
        };
        if ( null != text3 )
        {
            new androidx.appcompat.widget.AppCompatTextView( context, null )
            {
                {
                    setText( text3 );
                    setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1 ) );
                    setGravity( gravity2 );
                    rval.addView( this );
                }
            };
        }
        return rval;
    }

    /**
     * Initializes a toolbar with the specified resources
     * @param context The context to pull the theme
     * @param title The title of the toolbar
     * @param navIcon The navigation icon to display
     * @return The toolbar
     */
    public Toolbar createToolbar( final Context context, final String title, final Drawable navIcon )
    {
        // The icon is set during construction; a null navIcon shows no navigation icon.
        Toolbar rval = new Toolbar( context, null )
        {
            {
                setNavigationIcon( navIcon );
            }
        };
        rval.setLayoutParams(
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT ) );
        // The title is a child text view, so it takes the factory typeface at a fixed 20 sp,
        // whatever textSize is.
        if ( null != title )
        {
            TextView tv = new TextView( context );
            tv.setText( title );
            tv.setTypeface( typeface, Typeface.NORMAL );
            tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
            rval.addView( tv );
        }
        return rval;
    }

    /** Applies styling to a text view
     */

    public View applyStyle( final View tv )
    {
        // Non-text views pass through unchanged; a Button is a TextView, so it gets the typeface
        // and size as well as the all-caps override.
        if ( tv instanceof TextView)
        {
            ((TextView)tv).setTypeface( typeface, Typeface.NORMAL );
            if ( 0 != textSize )
            {
                ((TextView)tv).setTextSize( TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        if ( tv instanceof Button )
        {
            ((Button)tv).setAllCaps( false );
        }
        return tv;
    }

}
