package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.DeviceUtils;
import app.util.DynamicColorManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.symevex.tools.applausemeter.R;

/**
 * A clickable button whose paints and colors are derived from its background, its tint and the
 * medium color.
 */
public class ColorButton extends AppCompatButton
{
    /**
     * Set when the button size must be determined on the next draw(), and the
     * larger of the button's width and height in px.
     */
    public boolean drawn = false;
    public int sideLength = 0;

    /**
     * Background, tint and highlight colors of the button.
     */
    public int backgroundColor, tintColor, highlightColor;

    /**
     * Pixel width of the painted stroke used to outline the button.
     */
    public float strokeWidth;

    /**
     * The paint objects used to render the button.
     */
    public Paint fillPaint = null, highlightPaint = null,
                  borderPaint = null, rimPaint = null, shadowPaint = null;

    /**
     * Click listener passed to the constructor and reported by getOnClickListener().
     */
    public OnClickListener clickListener = null;

    /**
     * Context the button was created with.
     */
    public Context context = null;

    /**
     * Constructor
     *
     * @param context Desired context.
     * @param label Button label text.
     * @param clickListener ClickListener callback, may be null
     */
    public ColorButton(final Context context, final String label, final OnClickListener clickListener) {

        /* Super Constructor */
        super(context, null);
        // Must be assigned before setStrokeWidth(1) below, which reads this.context.
        this.context = context;

        /* This must be true for onClick to be called on button taps */
        setClickable(true);

        /* Get non-selected button color, default to mediumColor */
        final Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            // A color is taken only from a plain ColorDrawable background. Any other background
            // falls back to the medium color.
            backgroundColor = ((ColorDrawable) background).getColor();
        } else {
            backgroundColor = DynamicColorManager.getMediumColor(context);
        }

        /* Outline stroke of one dp */
        setStrokeWidth(1);

        /* Extract the tint color, default to black */
        final ColorStateList tintList = getBackgroundTintList();
        if (tintList != null) {
            tintColor = tintList.getDefaultColor();
        } else {
            tintColor = Color.BLACK;
        }
        // Integer.MAX_VALUE is 0x7FFFFFFF, white at alpha 0x7F, about 50% opacity.
        highlightColor = Integer.MAX_VALUE;

        /* Run the intro animation only for the first button created. */
        if (sAnimationPending) {

            // Cleared before loading, so only the first button in the process animates. The flag
            // is static and is never set back to true here.
            sAnimationPending = false;

            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.j42animation_001);
            startAnimation(animation);
        }

        /* Border paint */
        borderPaint = new Paint();
        borderPaint.setColor(tintColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* Highlight paint */
        borderPaint.setStrokeWidth(strokeWidth);
        // Each setStrokeWidth call sits under the next paint's heading but applies to the paint
        // created just above it. fillPaint gets none.
        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* Rim paint with a translucent tint color */
        highlightPaint.setStrokeWidth(strokeWidth);
        rimPaint = new Paint();
        // Keeps the RGB and limits alpha to its low 5 bits: opaque 0xFF becomes 0x1F, 31 of 255,
        // about 12%.
        rimPaint.setColor(tintColor & 0x1FFFFFFF);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* Create paint for the button drop shadow */
        rimPaint.setStrokeWidth(strokeWidth);
        shadowPaint = new Paint();
        // Clears the top alpha bit. Only an opaque color ends up at 50% (0xFF to 0x7F). Alpha 0x80
        // becomes 0, fully transparent.
        shadowPaint.setColor(backgroundColor & 0x7FFFFFFF);  /* 50% alp */
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* Fill paint */
        shadowPaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* Background tint: medium color brightened by the scale factor, clamped to [0, 1] */
        final float scaleFactor = 150 / 100.0F;
        final int baseColor = DynamicColorManager.getMediumColor(context);
        DynamicColorManager.checkManaged();
        final float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        // Brightness is raised by half and capped at 1. V 0.5 becomes 0.75, while V 0.8 would be
        // 1.2 and is capped to 1.0.
        hsv[2] = scaleFactor * hsv[2];
        float value = 1.0F;
        if (hsv[2] < 0.0F) {
            value = 0.0F;
        } else if (!(hsv[2] > 1.0F)) {
            value = hsv[2];
        }
        hsv[2] = value;
        ViewCompat.setBackgroundTintList( this, ColorStateList.valueOf( Color.HSVToColor(hsv) ));

        // Keeps the label's casing as given.
        setAllCaps(false);

        /* The passed click listener is stored and registered */
        this.clickListener = clickListener;
        setOnClickListener(clickListener);

        /* Set specified button label */
        if (label != null) {
            // A null label leaves the existing text unchanged.
            super.setText(label);
        }
    }

    /**
     * Sets the width of the outline stroke in dp; it is stored in px.
     */
    public void setStrokeWidth(int strokeWidth) {

        Context context = this.context;

        /* Display metrics are shared and read once */
        if (DeviceUtils.displayMetrics == null) {

            // An Activity gives its display's metrics, any other context its resources' metrics.
            // Once the field is non-null, they are never read again.
            DeviceUtils.displayMetrics = new DisplayMetrics();

            if (context instanceof Activity) {
                ((Activity)context).getWindowManager()
                                   .getDefaultDisplay()
                                   .getMetrics(DeviceUtils.displayMetrics);
            } else {
                DeviceUtils.displayMetrics.setTo(context.getResources().getDisplayMetrics());
            }
        }

        // Converts dp to px. 1 dp at density 2.75 gives a 2.75 px stroke.
        this.strokeWidth = strokeWidth * DeviceUtils.displayMetrics.density;
    }

    /**
     * Determines the button size during the first call after layout,
     * then invokes the default drawing.
     *
     * @param canvas The canvas on which to draw.
     */
    @Override
    public void draw(final Canvas canvas) {

        if (! drawn) {
            // The size is measured once per layout change; onLayout clears the flag.
            drawn = true;

            /* Get button dimensions */
            final int width = getWidth();
            final int height = getHeight();

            /* Use the larger button dimension */
            int sideLength;
            // Uses the larger side, so 200 by 96 gives 200. Equal sides take the width.
            if (height > width) {
                sideLength = height;
            } else {
                sideLength = width;
            }

            this.sideLength = sideLength;

            @SuppressWarnings("unused")
            final int radius = sideLength / 2;

            /* Get canvas size to verify specification. These should match. */
            @SuppressWarnings("unused")
            final int correctedWidth = canvas.getWidth();

            /* Get canvas size to verify specification. These should match. */
            @SuppressWarnings("unused")
            final int correctedHeight = canvas.getHeight();
        }

        /* Invoke Android defined painting */
        super.draw(canvas);
    }

    /**
     * Retrieves the OnClickListener passed to the constructor.
     *
     * @return Click Listener assigned to button.
     */
    public OnClickListener getOnClickListener() {
        return this.clickListener;
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {

        /* Call super */
        super.onLayout(changed, left, top, right, bottom);

        /* If the layout was changed force next draw() to recalculate the
         * size of the button. */
        if (changed) {
            // Only a changed layout forces the size to be measured again. An unchanged pass keeps
            // the stored sideLength.
            this.drawn = false;
        }
    }

    /* True until the first button has started its animation. */
    public static boolean sAnimationPending = true;
}
