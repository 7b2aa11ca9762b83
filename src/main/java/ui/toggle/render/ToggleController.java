/*
 * Drives a toggle LED shown on a View. The controller fills a ToggleState from styled attributes
 * and switches its current colour between the on and off colours. ToggleState then draws a glow, a
 * two-ring circle, a progress bar and nested borders onto a Canvas. The on/off state is kept as no
 * flag; it is read back by comparing currentColor with onColor. After each change the controller
 * passes the view to AnalyticsHelper.refreshView. All drawing reuses static DrawHelper paints, so
 * colour, style, stroke and shader set on them carry over between calls.
 */
package ui.toggle.render;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.analytics.AnalyticsHelper;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.util.ColorUtils;
import app.util.DeviceUtils;
import app.util.DrawHelper;
import app.util2.ThemeAttrs;

import com.symevex.tools.applausemeter.R;

public class ToggleController {

  public final ToggleState state;

  public ToggleController(View view, ToggleState state) {
    this.state = state;
    // The later refreshView calls pass this view, so it must be set before any state change.
    state.view = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      long pressTime = 0L;

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            pressTime = System.currentTimeMillis();
            break;
          case MotionEvent.ACTION_UP:
            pressTime = 0L;
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
      }
    });
  }

  public void loadAttributes(Context context, AttributeSet attrs) {
    // The R.styleable indices below are read as positions in ThemeAttrs.attrIds, so that array
    // must list the attributes in the same order.
    TypedArray a = context.obtainStyledAttributes(
        attrs,
        ThemeAttrs.attrIds
    );

    // The current colour starts as off until applyState below sets it from ledInitialState.
    this.state.onColor = a.getColor(R.styleable.ToggleController_ledOnColor, 0xFFFFFF00); // Yellow
    this.state.offColor = a.getColor(R.styleable.ToggleController_ledOffColor, 0xFF555555); // Dark grey
    this.state.currentColor = a.getColor(R.styleable.ToggleController_ledOffColor, 0xFF555555); // Dark grey


    this.state.showGlow = a.getBoolean(R.styleable.ToggleController_ledShowGlow, true);
    this.state.showCircle = a.getBoolean(R.styleable.ToggleController_ledShowCircle, true);
    // With the default 0.25, the circle's base radius is one eighth of the canvas height.
    this.state.circleScale = a.getFloat(R.styleable.ToggleController_ledCircleScale, 0.25f);

    this.state.circleXFraction = a.getFloat(R.styleable.ToggleController_ledCircleX, 0.5F);
    this.state.circleYFraction = a.getFloat(R.styleable.ToggleController_ledCircleY, 0.5F);

    // When true, horizontal positions are measured against the height instead of the width.
    this.state.centered = a.getBoolean(R.styleable.ToggleController_ledCentered, false);
    this.state.glowScale = a.getFloat(R.styleable.ToggleController_ledGlowScale, 0.5F);

    this.state.glowXFraction = a.getFloat(R.styleable.ToggleController_ledGlowX, 0.5F);
    this.state.glowYFraction = a.getFloat(R.styleable.ToggleController_ledGlowY, 0.5F);
    this.state.shadowColor = a.getColor(R.styleable.ToggleController_ledShadowColor, 0x7F00FF00);

    // ledInitialState picks the starting state. It is read here, before the array is recycled,
    // because a recycled TypedArray must not be read again.
    applyState(context, a.getBoolean(R.styleable.ToggleController_ledInitialState, true));

    // Must stay last; nothing may read the array after recycling.
    a.recycle();
  }

  public void applyState(Context context, boolean state) {
    // With equal on and off colours, the state can no longer be told apart.
    this.state.currentColor = state ? this.state.onColor : this.state.offColor;
    AnalyticsHelper.refreshView(context, this.state.view);
  }

  public void setState(Context context, boolean state, boolean glow) {
    // applyState already refreshes the view, and the lines below refresh it twice more after the
    // glow flag changes.
    applyState(context, state);
    this.state.showGlow = glow;
    AnalyticsHelper.refreshView(context, this.state.view);
    AnalyticsHelper.refreshView(context, this.state.view);
  }

  public boolean toggle(Context context) {
    // The new state is the opposite of whether currentColor equals onColor. If onColor and
    // offColor are equal, this always reports true.
    applyState(context, !(this.state.currentColor == this.state.onColor));
    return (this.state.currentColor == this.state.onColor);
  }

  public void setProgress(Context context, float progress) {
    // draw fills barWidth times progress, so 0.5 fills half the bar and any negative value hides
    // it. No clamping is done here.
    state.progress = progress;
    AnalyticsHelper.refreshView(context, state.view);
  }

  /**
   * Holds every drawing setting and draws in a fixed order: glow, circle, progress bar, then
   * borders, each painting over the last.
   */
  public static class ToggleState {

    public View view = null;
    public int onColor = 0xFF00FF00;
    public int offColor = 0xFF888888;
    public int currentColor = 0xFF888888;
    public int shadowColor = 0x4FFFFFFF;

    public boolean showGlow = false;
    public boolean showCircle = false;

    public float circleScale = 0.75f;
    public float circleXFraction = 0.4f;
    public float circleYFraction = 0.35f;
    // Set by IdentifyScrollView's configure; draw does not read them.
    public float circleRadius = 0.5f;
    public float circleMaxScale = 1.0f;

    public float glowScale = 0.975f;
    public float glowXFraction = 0.25f;
    public float glowYFraction = 0.25f;
    // Set by IdentifyScrollView's configure and MeterAnimator; draw does not read them.
    public float glowAlpha = 1.0f;
    public float glowRadius = 0.5f;
    public float glowSize = 1.0f;
    public float glowSpread = 0.5f;
    public float glowInset = 0.0f;

    public boolean centered = true;

    public boolean showBorder = false;

    public Integer backgroundColor = null;

    public float barXFraction = .1f;                    // Left must be between 0 and 1
    public float barYFraction = .8f;                    // Top must be between 0 and 1
    public float barWidthFraction = .8f;                // Width must be between 0 and 1
    public float barHeightFraction = .1f;               // Height must be between 0 and 1
    public int progressColor = 0xFF00FF00;
    public float progress = -1f;                        // Less than zero disables

    public int[] borderWidths = new int[]{2, 1, 2};    // In DP
    public int[] borderColors = new int[]{0xFF000000, 0xFFFFFFFF, 0xFF444444};

    /**
     * Fills the clip bounds with a rounded rectangle of corner radius 90 only when backgroundColor
     * is set.
     */
    public void drawBackground(Canvas canvas) {
      Integer backgroundColor = this.backgroundColor;
      if (backgroundColor != null) {
        int color = backgroundColor;
        Rect clipBounds = canvas.getClipBounds();
        RectF bounds = new RectF(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
        Paint shapePaint = DrawHelper.shapePaint;
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(color);
        canvas.drawRoundRect(bounds, 90.0F, 90.0F, shapePaint);
      }
    }

    public void draw(Canvas c) {

      if (this.showCircle || this.showGlow) {

        if (this.showGlow) {
          try {
            // The glow is sized from the height and placed by the x/y fractions
            Rect clipBounds = c.getClipBounds();
            int height = clipBounds.height();
            float span = this.centered ? height : clipBounds.width();
            int glowHeight = (int) (this.glowScale * height);
            // Example, not centered, with a 200x100 clip and scale and fractions at 0.5: left =
            // 100 - 50 = 50 and top = 50 - 25 = 25. Right and bottom come out as 150 and 75, so
            // the glow is centred at 100,50.
            int left = (int) (span * this.glowXFraction - (int) (span * this.glowScale) / 2);
            int top = (int) (height * this.glowYFraction - glowHeight / 2);
            Point topLeft = new Point(left, top);
            Rect clipBounds1 = c.getClipBounds();
            int height1 = clipBounds1.height();
            int span1 = this.centered ? height1 : clipBounds1.width();
            int bottom = (int) (height1 * this.glowScale) + topLeft.y;
            int right = (int) (span1 * this.glowScale) + topLeft.x;
            Point bottomRight = new Point(right, bottom);
            RectF glowRect = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
            try {
              // The gradient fades from shadowColor at the centre to fully transparent at half the
              // rect height. CLAMP keeps that edge value beyond the radius.
              RadialGradient gradient = new RadialGradient(glowRect.centerX(), glowRect.centerY(),
                  glowRect.height() / 2.0F, this.shadowColor, 0, Shader.TileMode.CLAMP);
              DrawHelper.glowPaint.setShader(gradient);
            } catch (Exception e) {
              // On failure glowPaint keeps whatever shader it last had, and the rect is still
              // drawn with it.
              DebugLogger.logException(new ThrottleException("J42UD0134E:", e));
            }
            c.drawRoundRect(glowRect, 20.0F, 20.0F, DrawHelper.glowPaint);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (this.showCircle) {
          if (c != null) {
            int width = c.getWidth();
            int height = c.getHeight();
            // For height 100 and scale 0.25, the radius is 12.5, the halo is 9.375 and the dot is
            // 4.6875. When centered, centerX is 0.5 * 100 = 50.
            float radius = height / 2.0F * this.circleScale;
            float outerRadius = 0.75F * radius;
            float innerRadius = radius * 0.375F;
            int centerX = (int) (this.circleXFraction * (this.centered ? height : width));
            int centerY = (int) (this.circleYFraction * height);
            // The halo is a shaded, faded version of currentColor drawn under the smaller solid
            // dot.
            int haloColor = ColorUtils.fade(ColorUtils.shade(this.currentColor, 25), 50);
            Paint fillPaint = DrawHelper.fillPaint;
            fillPaint.setColor(haloColor);
            c.drawCircle(centerX, centerY, outerRadius, fillPaint);
            fillPaint.setColor(this.currentColor);
            c.drawCircle(centerX, centerY, innerRadius, fillPaint);
            // The outlines come after both fills, so they stay visible on top.
            c.drawCircle(centerX, centerY, outerRadius, DrawHelper.outlinePaint);
            c.drawCircle(centerX, centerY, innerRadius, DrawHelper.outlinePaint);
          }
        }
      }

      // Draw progress bar
      if (progress >= 0f) {
        // Example on 200x100 with the defaults and progress 0.5: the bar spans 20 to 180 across
        // and 80 to 90 down, with the fill ending at 100.
        float barWidth = c.getWidth() * barWidthFraction;
        float barHeight = c.getHeight() * barHeightFraction;
        float left = c.getWidth() * barXFraction;
        float top = c.getHeight() * barYFraction;
        float bottom = top + barHeight;
        Paint fillPaint = DrawHelper.fillPaint;
        fillPaint.setColor(progressColor);
        c.drawRect(left, top, barWidth * progress + left, bottom, fillPaint);
        c.drawRect(left, top, left + barWidth, bottom, DrawHelper.outlinePaint);
      }

      if (this.showBorder) {
        // Nested rounded borders, each one drawn inside the previous
        int[] widths = this.borderWidths;
        int[] colors = this.borderColors;
        Rect clipBounds = c.getClipBounds();
        float inset = 0.0F;
        // The loop runs over widths, so colors needs at least as many entries. Each ring's stroke
        // is centred half a stroke in from the previous inner edge. With the default 2, 1 and 2
        // dp, the rings touch without overlapping.
        for (int i = 0; i != widths.length; i++) {
          float strokeWidth = DeviceUtils.dpToPx(widths[i]);
          float halfStroke = strokeWidth / 2.0F;
          RectF bounds = new RectF(clipBounds.left + halfStroke, clipBounds.top + halfStroke,
              clipBounds.right - halfStroke, clipBounds.bottom - halfStroke);
          RectF ring = new RectF(bounds.left + inset, bounds.top + inset,
              bounds.right - inset, bounds.bottom - inset);
          inset += strokeWidth;
          Paint shapePaint = DrawHelper.shapePaint;
          shapePaint.setStyle(Paint.Style.STROKE);
          shapePaint.setStrokeWidth(strokeWidth);
          shapePaint.setColor(colors[i]);
          c.drawRoundRect(ring, 90.0F, 90.0F, shapePaint);
        }
      }
    }
  }
}
