/*
 * Shows a one-off hint dialog for a toolbar action and manages the toolbar's menu icon and two
 * fading status texts. showHint runs the caller's runnable at once when no hint id is set, the
 * hint is not due or the app data is missing; otherwise it builds a dialog from the hint's title
 * and message, an optional scaled copy of the LED image and a background, and hands the runnable
 * to the dismiss callback. Bitmap menu icons are scaled to a blank icon's width, and the text
 * methods show text steadily or fade it out.
 */
package app.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.ui.dialog.ColumnLayout;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.EventCounter;
import app.ui.dialog.FullWidthContainer;
import app.ui.dialog.HintController;
import app.ui.dialog.HintDialogCallback;
import app.ui.dialog.HintDismissCallback;
import app.ui.dialog.LayoutBuilder;
import app.ui.dialog.Localizer;
import app.ui.dialog.ViewAnimator;
import app.ui.dialog.ViewFactory;
import app.util.DeviceUtils;
import app.util.DrawableUtils;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.types.android.J42ImageView_LED;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.Objects;

public class HintView
{
    public final Activity activity;
    public final J42ApplicationMain_DATA appData;
    public final J42ImageView_LED ledImage;
    public final MenuItem menuItem;
    public final TextView primaryText;
    public final TextView secondaryText;

    public int rotation = 0;
    /**
     * Zero means no hint; showHint then runs its runnable without any dialog.
     */
    public int hintId = 0;
    /**
     * String resource ids for the dialog's title and message, resolved through the controller's
     * strings.
     */
    public int primaryTextRes = 0;
    public int secondaryTextRes = 0;

    public boolean longPressed = false;

    public final ViewAnimator animator;

    public HintView(Activity activity, J42ApplicationMain_DATA appData,
                    J42ImageView_LED ledImage,
                    MenuItem menuItem, TextView primaryText, TextView secondaryText,
                    TextView title)
    {
        new AlphaAnimation(0, 1);

        this.activity = activity;
        this.appData = appData;

        this.ledImage = ledImage;
        this.menuItem = menuItem;

        this.primaryText = primaryText;
        this.secondaryText = secondaryText;

        animator = new ViewAnimator(activity, 0, null,null,null,
                null,null,
                null);
    }

    /**
     * Shows the hint if one is set and needed, and runs runnable on dismiss;
     * otherwise runs runnable immediately.
     */
    public void showHint(final Runnable runnable)
    {
        // Check if hint needs to be shown.
        if (hintId == 0)
        {
            // Runs on the calling thread before returning.
            runnable.run();
            return;
        }

        // A new controller is used just for this call when no shared instance exists.
        HintController controller = HintController.instance;
        if (controller == null)
            controller = new HintController();

        Activity activity = this.activity;
        J42ApplicationMain_DATA appData = this.appData;
        int hintId = this.hintId;
        int primaryTextRes = this.primaryTextRes;
        int secondaryTextRes = this.secondaryTextRes;
        ImageView ledImage = this.ledImage;
        ImageView imageView = null;
        // No LED image or no drawable means the dialog has no picture.
        Drawable drawable = ledImage != null ? ledImage.getDrawable() : null;

        if (appData != null)
        {
            // The hint is looked up under the key "id:" plus the decimal id, e.g. id 5 gives
            // "id:5".
            if (appData.isHintNeeded(activity, false, "id:" + hintId, 1, 60000L, 1))
            {
                // The event name uses the id in hex, e.g. 26 gives SHO_HNT_1a.
                EventCounter.getInstance().logAppEvent(activity, appData, "SHO_HNT_" + Integer.toHexString(hintId));

                String title = controller.strings.getString(primaryTextRes);
                String message = controller.strings.getString(secondaryTextRes);

                // Any dialog left from an earlier hint is dismissed before the new one takes its
                // place in controller.hints, so at most one hint dialog is tracked.
                DialogBuilder previous = controller.hints;
                if (previous != null)
                    previous.dismissCurrent();

                DialogBuilder dialog = new DialogBuilder();
                controller.hints = dialog;

                // From here the runnable is run through this dismiss callback, not at the end of
                // the method.
                HintDialogCallback onDismiss = new HintDialogCallback(controller, activity, appData, runnable);
                Drawable background = activity.getResources().getDrawable(R.drawable.j42_hint_screen_391x241_05_9p, null);
                // The button tint: -53 is 0xFFFFFFCB, a pale yellow.
                dialog.buttonTint = -53;
                dialog.dialogBackground = background;

                ViewFactory factory = ViewFactory.getInstance(activity);
                View titleView = factory.createToolbar(activity, title, null);
                // With a background, the title becomes 20sp black text.
                if (dialog.dialogBackground != null)
                {
                    TextView titleText = factory.createTextView(activity, title, Gravity.CENTER);
                    titleView = titleText;
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    titleText.setTextColor(Color.BLACK);
                    titleText.setText(title);
                }

                if (drawable != null)
                {
                    imageView = new ImageView(activity);
                    float width = drawable.getIntrinsicWidth();
                    float height = drawable.getIntrinsicHeight();
                    int targetWidth = DeviceUtils.percentToPx(activity, true, 10, true);
                    // The height keeps the drawable's aspect ratio: a 100x50 drawable with a
                    // target width of 80 becomes 80x40.
                    Bitmap bitmap = Bitmap.createScaledBitmap(DrawableUtils.convert(activity, Bitmap.class, drawable), targetWidth,
                            (int)(height / width * targetWidth), false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),
                            bitmap.getHeight());
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bitmap);
                    // vector icons are tinted black
                    if (drawable instanceof VectorDrawable)
                        imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }

                TextView messageView = factory.createTextView(activity, message, Gravity.LEFT);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                // Black text only when a background is set, matching the title.
                if (dialog.dialogBackground != null)
                    messageView.setTextColor(Color.BLACK);

                // The views go into the column in this order: picture if any, title, message.
                ArrayList<View> views = new ArrayList<>();
                if (imageView != null)
                    views.add(imageView);
                views.add(titleView);
                views.add(messageView);

                LayoutBuilder layoutBuilder = LayoutBuilder.getInstance(activity);
                // Throws NullPointerException if no LayoutBuilder is available, before any dialog
                // is shown; controller.hints already points at the new builder by then.
                Objects.requireNonNull(layoutBuilder);
                DeviceUtils.getScreenSizePx(activity);
                FullWidthContainer container = new FullWidthContainer(layoutBuilder, activity);
                container.addView(new ColumnLayout(layoutBuilder, activity, views));
                // HintDismissCallback gets the dialog, the wrapped runnable and the container it
                // shows.
                dialog.show(activity, title, container, 90, new HintDismissCallback(dialog, onDismiss, activity, container));
                // Returning here keeps the runnable from also running below.
                return;
            }
        }
        else
        {
            // Missing app data is logged, then the runnable still runs below.
            DebugLogger.logException(new ThrottleException("J42HI0085E: Data object is null"));
        }
        // Reached when the hint is not due or the app data is null.
        runnable.run();
    }

    public void setMenuIcon(@NonNull Context context, @NonNull Drawable drawable)
    {
        // Only bitmap icons are resized; any other drawable, such as a vector, is set as given.
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable src = (BitmapDrawable)drawable;

            Drawable d1 = context.getResources().getDrawable(R.drawable.ic_blank_black_24dp);
            float blankWidth = DeviceUtils.pxToDp(d1.getIntrinsicWidth());
            float blankHeight = DeviceUtils.pxToDp(d1.getIntrinsicHeight());
            float srcWidth = DeviceUtils.pxToDp(src.getIntrinsicWidth());
            float srcHeight = DeviceUtils.pxToDp(src.getIntrinsicHeight());
            // Both sides are scaled by blank width over source width, so the result has the blank
            // icon's width and keeps the source's aspect ratio, e.g. a 24x24 blank and a 48x24
            // source give 24x12.
            int newWidth = (int)(blankWidth/srcWidth * DeviceUtils.pxToDp(src.getIntrinsicWidth()));
            int newHeight = (int)(blankWidth/srcWidth * DeviceUtils.pxToDp(src.getIntrinsicHeight()));
            // assuming src is a BitmapDrawable
            Bitmap originalBm = src.getBitmap();
            // The false filter flag picks nearest-neighbour scaling; createScaledBitmap throws
            // IllegalArgumentException if either target side truncates to zero.
            Bitmap scaledBm = Bitmap.createScaledBitmap(originalBm, newWidth, newHeight , false);

            Drawable d = new BitmapDrawable(context.getResources(), scaledBm);
            drawable = d;
        }
        // The icon is set on the MenuItem passed to the constructor.
        menuItem.setIcon(drawable);
    }

    public void showPrimaryText(CharSequence text, boolean instantly)
    {
        try
        {
            // Resetting alpha to 1 first makes the new text visible even if an earlier fade had
            // hidden it.
            primaryText.setText(text);
            primaryText.setAlpha(1.0f);
            ViewPropertyAnimator anim;

            if (instantly)
            {
                // Instant mode keeps the text fully visible; starting this animator replaces a
                // running fade on alpha.
                anim = primaryText.animate().alpha(1.0f).setStartDelay(0).setDuration(0);
            }
            else
            {
                // Otherwise the text waits 1 s, then fades to invisible over 2 s, so it is gone 3
                // s after the call.
                anim = primaryText.animate().alpha(0f).setStartDelay(1000).setDuration( 2000);
            }

            anim.start();


        } catch (Exception ex)
        {
            // Any failure, such as a null text view, is logged and not rethrown.
            DebugLogger.logException("J42MI0069E:", ex);
        }
    }

    public void showSecondaryText(CharSequence text, boolean instantly)
    {
        try
        {
            // Same timing as showPrimaryText, applied to the secondary line.
            secondaryText.setText(text);
            secondaryText.setAlpha(1.0f);
            ViewPropertyAnimator anim;

            if (instantly)
            {
                anim = secondaryText.animate().alpha(1.0f).setStartDelay(0).setDuration(0);
            }
            else
            {
                anim = secondaryText.animate().alpha(0f).setStartDelay(1000).setDuration( 2000);
            }
            anim.start();


        } catch (Exception ex)
        {
            DebugLogger.logException("J42MI0069E:", ex);
        }
    }

    public void setMenuIconResource(@NonNull Context context, int resourceId)
    {
        try
        {
            Drawable drawable = Localizer.getInstance().loadDrawable(resourceId);
            setMenuIcon(context, drawable);

        }
        catch (Exception ex)
        {
            // Any failure in loading or setting the icon is logged with the resource id and leaves
            // the previous icon in place.
            DebugLogger.logException(new ThrottleException("J42MI0340E: Missing resource:" + resourceId));
        }
    }
}
