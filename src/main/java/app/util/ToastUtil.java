/*
 * Toast helpers with static state, plus lifecycle hooks. showToast builds one static Toast: it
 * joins its arguments into a shared buffer, renders them as HTML on a styled MeterView button, and
 * replaces the previous toast unless told to keep it. showCustomToast builds an icon-and-title row
 * above a message, places it in a column, and enqueues it through TrackedToast. Both methods
 * repost themselves to the UI thread when called elsewhere. onDestroy cancels the current toast
 * and clears resumed; markInitialized sets resumed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.tools.applausemeter.R;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.Lifecycle;
import app.toolbar.ManagedController;
import ui.toast.ToastQueue;
import ui.toast.TrackedToast;
import app.ui.dialog.LayoutBuilder;
import app.ui.dialog.MeterView;
import app.ui.dialog.ViewFactory;

public class ToastUtil implements Lifecycle {

    /**
     * Shared across calls and reset at the start of each showToast. It is used only on the main
     * thread.
     */
    public static StringBuffer messageBuffer = new StringBuffer();

    /**
     * The most recent toast from showToast. With keepPrevious, the older toast keeps showing but
     * is no longer referenced here, so onDestroy can cancel only the latest one.
     */
    public static Toast toast;

    /**
     * Joins fmtArgs with delim and renders the result as HTML. For example, {"a","b","c"} with
     * "<br>" gives "a<br>b<br>c" with no trailing delimiter. Null fmtArgs gives empty text. Unless
     * keepPrevious is true, the previous toast is cancelled first. Calls from other threads are
     * reposted with the same arguments.
     */
    public static void showToast(final Activity activity, final boolean keepPrevious, final int gravityValue, final int length, final Drawable bg, final String delim, final String... fmtArgs) {
        if (TaskUtil.isMainThread()) {
            if (!keepPrevious && toast != null) {
                toast.cancel();
                toast = null;
            }
            System.currentTimeMillis();
            toast  = new Toast(activity.getApplicationContext());
            messageBuffer.setLength(0);
            if (fmtArgs != null)
                for (int i = 0; i != fmtArgs.length; i++) {
                    messageBuffer.append(fmtArgs[i]);
                    if (i != fmtArgs.length - 1)
                        messageBuffer.append(delim);
                }
            // Any length other than LENGTH_LONG is short.
            toast.setDuration(length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            ViewFactory viewFactory = ViewFactory.getInstance(activity);
            String text = messageBuffer.toString();
            Button view = new MeterView(viewFactory, activity, activity, -1);
            // Not clickable, so the toast's content takes no clicks.
            view.setClickable(false);

            // API 24 and above needs an explicit HTML mode. Older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                view.setText(Html.fromHtml(text));
            }
            // The style is applied after the text is set and before the optional background, so a
            // non-null bg replaces whatever background the style set.
            viewFactory.applyStyle(view);

            if (bg != null) {
                view.setBackground(bg);
            }
            int padding = DeviceUtils.dpToPx(50);
            // 50dp of horizontal padding and none vertically.
            view.setPadding(padding, 0, padding, 0);
            toast.setView(view);
            // Placed at the requested gravity, 50dp in from that edge vertically and with no
            // horizontal offset.
            toast.setGravity(gravityValue, 0, DeviceUtils.dpToPx(50));
            toast.show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(activity, keepPrevious, gravityValue, length, bg, delim, fmtArgs);
                }
            });
        }
    }

    /**
     * True between markInitialized and onDestroy.
     */
    public static boolean resumed;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        if (toast != null) {
            toast.cancel();
            toast  = null;
        }
        resumed = false;
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onVisibilityChanged(Context activity, boolean isVisible) {

    }

    @Override
    public void onFocusChanged(Context activity, boolean isFocus) {

    }

    @Override
    public void markInitialized() {
        resumed = true;
    }

    @Deprecated
    public static void showCustomToast(final Context context, final int gravityValue, final Drawable iconImage, final String title, final String message, final int length, final int widthPercent, final Integer accentColor, final ToastCallback callback) {
        if (TaskUtil.isMainThread()) {
            // The managed controller must report itself initialized before the toast is built.
            ManagedController.checkInitialized();
            ToastQueue toastQueue = new TrackedToast(context);

            int height = DeviceUtils.dpToPx(50);
            // The toast width, computed from widthPercent. Below, the title gets 80% of it and the
            // icon 20%.
            int width = DeviceUtils.percentToPx(context, true, widthPercent, true);

            TextView titleView = ViewFactory.getInstance(context).createTextView(context, title, 3);
            titleView.setTextColor(DynamicColorManager.getDarkColor(context));
            titleView.setBackground(DynamicColorManager.createGradient(DynamicColorManager.getSystemColor(context), false));

            TextView messageView = ViewFactory.getInstance(context).createTextView(context, message, 3);
            messageView.setTextColor(DynamicColorManager.getAccentColor(context));
            messageView.setBackgroundColor(DynamicColorManager.getPrimaryColor(context));
            messageView.setGravity(Gravity.CENTER);

            ImageView iconView = new ImageView(context);
            int iconPadding = DeviceUtils.dpToPx(5);
            iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            iconView.setBackground(DynamicColorManager.createGradient(DynamicColorManager.getSystemColor(context), false));

            // With no icon supplied, the app logo is used instead. The drawable is then converted
            // to a Bitmap for the ImageView.
            Drawable icon = iconImage == null ? context.getResources().getDrawable(R.drawable.j42_logo_064x064_transparent) : iconImage;
            iconView.setImageBitmap(DrawableUtils.convert(context, Bitmap.class, icon));

            View topRow = null;
            // With a title, the icon and title sit side by side in one styled row. Without one, a
            // hidden Button takes that place, so the column still receives two views.
            if (title != null) {
                LayoutBuilder layoutBuilder = LayoutBuilder.getInstance(context);
                View[] rowViews = {iconView, titleView};
                // horizontal row holding the icon and the title, each with weight 1
                LinearLayout row = new LinearLayout(context);
                topRow = row;
                row.setBackground(context.getResources().getDrawable(android.R.drawable.btn_default_small));
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setTag(layoutBuilder.store.getString(R.string.j42tag_DYNAMIC_COLOR_TINT2));
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                for (int i = 0; i < 2; i++) {
                    View rowView = rowViews[i];
                    if (rowView != null) {
                        row.addView(rowView);
                        // Weight is set only when the child already has LinearLayout params, which
                        // addView supplies for children that had none.
                        if (rowView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) rowView.getLayoutParams()).weight = 1.0f;
                        }
                    }
                }
            } else {
                topRow = new Button(context);
                topRow.setVisibility(View.GONE);
            }

            // These params replace the ones from the loop above. For example, a width of 1000px
            // gives the title 800px and the icon 200px, both 50dp tall. The third constructor
            // argument is the weight.
            titleView.setLayoutParams(new LinearLayout.LayoutParams((int)((float) width * 0.8f), height, Gravity.BOTTOM));
            iconView.setLayoutParams(new LinearLayout.LayoutParams((int)((float) width * 0.2f), height, 20f));

            View layout = LayoutBuilder.getInstance(context).createColumn(context, topRow, messageView);

            // A null accentColor falls back to the system color from DynamicColorManager.
            layout.setBackgroundColor(accentColor != null ? accentColor : DynamicColorManager.getSystemColor(context));
            int padding = DeviceUtils.dpToPx(5);
            layout.setPadding(padding, padding, padding, padding);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);

            toastQueue.toast.setView(layout);
            toastQueue.toast.setDuration(length);
            toastQueue.toast.setGravity(gravityValue, 0, 0);

            // Replaces the gravity set just above. CENTER and BOTTOM are kept, and any other
            // value, such as CENTER_HORIZONTAL, becomes TOP. Offsets are always zero.
            switch (gravityValue) {
                case Gravity.CENTER : {
                    toastQueue.toast.setGravity(Gravity.CENTER, 0, 0);
                    break;
                }
                case Gravity.BOTTOM : {
                    toastQueue.toast.setGravity(Gravity.BOTTOM, 0, 0);
                    break;
                }
                case Gravity.TOP :
                default : {
                    toastQueue.toast.setGravity(Gravity.TOP, 0, 0);
                }
            }

            if (callback != null) {
                toastQueue.enqueue();
            } else {
                toastQueue.enqueue();
            }
        } else {
            // Off the main thread, only an Activity context can repost the call. Any other context
            // logs an error and shows nothing.
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCustomToast(context, gravityValue, iconImage, title, message, length, widthPercent, accentColor, callback);
                    }
                });
            } else {
                DebugLogger.logException(new ThrottleException("J42UT0376E: Not UI Thread"));
            }
        }
    }

    /**
     * Declares no methods. It serves only as the type of showCustomToast's callback parameter.
     */
    public interface ToastCallback {

    }

}
