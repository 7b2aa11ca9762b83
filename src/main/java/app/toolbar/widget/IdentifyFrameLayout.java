/*
 * A FrameLayout that paints crossed bounds in a tag-derived color over its own drawing when the
 * IDENTIFY dynamic tag is found, which is read once in the constructor. All addView and
 * addViewInLayout overloads forward unchanged to FrameLayout.
 */
package app.toolbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.AnalyticsHelper;
import app.util.DrawHelper;

import com.symevex.tools.applausemeter.R;

import java.util.Objects;

public class IdentifyFrameLayout extends FrameLayout {
  public IdentifyFrameLayout(Context context) {
    // Passing a null AttributeSet means no XML attributes are applied.
    super(context, null);

    // Field initializers, including state below, run before this body even though they appear
    // later, so state.token is already set when checked.
    identified = AnalyticsHelper.hasDynamicTag(context, this, R.string.j42tag_IDENTIFY);
    color = AnalyticsHelper.readTagValue(this, R.string.j42tag_COLOR, 16);

    Objects.requireNonNull(state.token);
    Objects.requireNonNull(state.token);
  }

  public final StateHolder state = new StateHolder();
  public boolean identified;
  public int color;

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void draw(Canvas canvas) {
    // The overlay follows super.draw, so it lies above the background and children.
    super.draw(canvas);
    if (identified) {
      DrawHelper.drawCrossedBounds(canvas, color);
    }
  }

  @Override
  public void addView(View child) {
    super.addView(child);
  }

  @Override
  public void addView(View child, int index) {
    super.addView(child, index);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    super.addView(child, params);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
  }

  @Override
  public void addView(View child, int width, int height) {
    super.addView(child, width, height);
  }

  @Override
  public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
    return super.addViewInLayout(child, index, params);
  }

  @Override
  public boolean addViewInLayout(
      View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
    return super.addViewInLayout(child, index, params, preventRequestLayout);
  }
}
