/*
 * Converts Android drawables into bitmaps or bitmap drawables and tints bitmaps through colour
 * filters. convert picks a path from the requested class and the drawable's type, calling
 * rasterize for vector, adaptive-icon and colour drawables, which hold no bitmap of their own.
 * Failures are logged through DebugLogger rather than thrown, so callers get null instead.
 * toBitmap draws onto the given drawable directly, while rasterize works on a copy.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

public class DrawableUtils {

  public static final int defaultFlag = 0;

  static {
    new Paint();
    new Canvas();
    new ColorMatrix();
  }

  /**
   * MULTIPLY blends each source pixel with the colour after ColorUtils.fade applies opacity. A new
   * ARGB_8888 bitmap of the source's size is returned. A null source, or any exception, which is
   * logged, gives null.
   */
  public static Bitmap tint(Bitmap src, int color, int opacity) {
    Bitmap result = null;
    if (src != null) {
      try {
        Paint p = new Paint();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ColorUtils.fade(color, opacity), PorterDuff.Mode.MULTIPLY);
        p.setColorFilter(filter);
        int width = src.getWidth();
        int height = src.getHeight();
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Copying the density makes the result scale like the source when drawn.
        canvas.setDensity(src.getDensity());
        canvas.drawBitmap(src, 0, 0, p);
      } catch (Exception e) {
        DebugLogger.logException(new ThrottleException("J42UI0474E:", e));
      }
    }
    return result;
  }

  /**
   * Convert a Drawable to a given type if possible
   */
  @SuppressWarnings("unchecked")
  public static <T> T convert(Context context, Class<T> clazz, Drawable drawable) {

    // Stays null when no branch below matches the drawable's type.
    Object result = null;

    // Drawable -> Bitmap
    if (clazz.isAssignableFrom(Bitmap.class)) {
      try {
        if (drawable instanceof NinePatchDrawable) {
          // A nine-patch is drawn at its intrinsic size. A non-positive size makes createBitmap
          // throw, which is caught and leaves the result null.
          Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
          result = bitmap;
        } else if (drawable instanceof StateListDrawable) {
          // Recurses on the drawable for the current state. A null from getCurrent fails the
          // instanceof test and gives null.
          Drawable d = ((StateListDrawable) drawable).getCurrent();
          result = d instanceof Drawable ? convert(context, clazz, d) : null;
        } else if (drawable instanceof BitmapDrawable) {
          // The bitmap held by the drawable itself is returned, so changes to it show in both.
          result = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable
            || drawable instanceof VectorDrawableCompat
            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
          result = rasterize(context, drawable);
        }
      } catch (Exception e) {
        DebugLogger.logException(e);
      }
    } else if (clazz.isAssignableFrom(BitmapDrawable.class)) {
      try {
        if (drawable instanceof BitmapDrawable) {
          // Wraps the same bitmap in a new BitmapDrawable built with this context's resources.
          result = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
        } else if (drawable instanceof VectorDrawable) {
          result = new BitmapDrawable(context.getResources(), rasterize(context, drawable));
        } else if (drawable instanceof VectorDrawableCompat) {
          result = new BitmapDrawable(context.getResources(), rasterize(context, drawable));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
          result = new BitmapDrawable(context.getResources(), rasterize(context, drawable));
        } else if (drawable instanceof ColorDrawable) {
          result = new BitmapDrawable(context.getResources(), rasterize(context, drawable));
        }
      } catch (Exception e) {
        DebugLogger.logException(e);
      }
    }
    // A null drawable reaches this point with a null result, and getClass then throws
    // NullPointerException.
    if (result == null) {
      DebugLogger.logException(new ThrottleException(
          new StringBuilder("J42UI0526E: Conversion error.")
              .append(" in:").append(drawable.getClass().getSimpleName())
              .append(" out:").append(clazz.getSimpleName())
              .toString()));
    }
    // The cast matches the branch taken: a Bitmap for the first branch, a BitmapDrawable for the
    // second.
    return (T) result;
  }

  /**
   * Convert a Drawable to a Bitmap
   */
  public static Bitmap toBitmap(Drawable drawable) {
    // A BitmapDrawable that holds a bitmap is returned as is. Any other drawable is drawn into a
    // new bitmap.
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      if (bitmapDrawable.getBitmap() != null) {
        return bitmapDrawable.getBitmap();
      }
    }

    Bitmap bitmap;
    // A ColorDrawable reports -1 for its intrinsic size, so it becomes a 1x1 bitmap filled with
    // its colour.
    if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    } else {
      bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(bitmap);
    // This sets the bounds on the caller's drawable itself, unlike rasterize, which draws a copy.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }


  /**
   * Copying through getConstantState lets the setBounds call below leave the caller's drawable
   * untouched. A drawable with no constant state throws here; convert catches that. A
   * ColorDrawable comes out as a solid 24x24 bitmap.
   */
  public static Bitmap rasterize(Context context, Drawable drawable) {
    // Work on a fresh copy of the drawable
    drawable = drawable.getConstantState().newDrawable(context.getResources());
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // Fall back to 24x24 when the drawable has no intrinsic size
    if (width <= 0 || height <= 0) { width = height = 24; }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Stretch the drawable over the whole bitmap
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * LightingColorFilter multiplies each RGB channel by multiplyColor and adds addedColor. Any
   * exception, such as convert returning null, is logged and leaves an ImageView with no image.
   */
  @Deprecated
  public static ImageView tintedImageView(Context context, final Drawable drawable, int multiplyColor, int addedColor) {
    final ImageView imageView = new ImageView(context);
    try {
      Bitmap original = DrawableUtils.convert(context, BitmapDrawable.class, drawable).getBitmap();
      // The target is one pixel narrower and shorter than the source, so drawing at 0,0 leaves out
      // the source's last column and row.
      Bitmap result = Bitmap.createBitmap(original.getWidth() - 1, original.getHeight() - 1, Bitmap.Config.ARGB_8888);
      Paint paint = new Paint();
      LightingColorFilter filter = new LightingColorFilter(multiplyColor, addedColor);
      paint.setColorFilter(filter);
      // The view holds the same bitmap object, so the drawing that follows still shows in it.
      imageView.setImageBitmap(result);
      final Canvas canvas = new Canvas(result);
      canvas.drawBitmap(original, 0, 0, paint);
      // Shift binds tighter than &, so this reads the top byte of addedColor. For 0x80000000 that
      // gives 128/255, about 0.5.
      imageView.setAlpha((addedColor >> 24 & 0xFF) / 255f);
    } catch (Exception e) {
      DebugLogger.logException(new ThrottleException("J42UI0761E:", e));
    }
    return imageView;
  }
}
