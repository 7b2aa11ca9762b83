/*
 * A ScrollView that paints crossed bounds in a tag-derived color when the IDENTIFY dynamic tag is
 * found. It also paints a ToggleState over itself while its first child is taller than it and it
 * sits at the top. Tags are read in the constructor and read again when the view is attached to a
 * window. ScrollManager.configure writes circle and glow settings into the ToggleController's
 * state when identified, and setting scrollable to false stops touch scrolling.
 */
package app.toolbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.analytics.AnalyticsHelper;
import ui.toggle.render.ToggleController;
import app.util.DrawHelper;

import com.symevex.tools.applausemeter.R;

import java.util.Objects;

public class IdentifyScrollView extends ScrollView {
  public IdentifyScrollView(Context context) {
    // Field initializers run before this body in source order, so renderer exists before
    // renderManager is built from it.
    super(context, null, 0);

    identified = AnalyticsHelper.hasDynamicTag(context, this, R.string.j42tag_IDENTIFY);
    color = AnalyticsHelper.readTagValue(this, R.string.j42tag_COLOR, 16);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Overwrites the constructor's values with whatever the tags give once the view is attached.
    identified =
        AnalyticsHelper.hasDynamicTag(getContext(), this, R.string.j42tag_IDENTIFY);
    color = AnalyticsHelper.readTagValue(this, R.string.j42tag_COLOR, 16);

    Objects.requireNonNull(state.token);
    Objects.requireNonNull(state.token);
  }

  public final ToggleController.ToggleState renderer = new ToggleController.ToggleState();

  public class ScrollManager {
    public final IdentifyScrollView scrollView;

    public ScrollManager(IdentifyScrollView identifyScrollView) {
      scrollView = identifyScrollView;
    }

    /**
     * When identified is false nothing changes; earlier settings are not reset.
     */
    public void configure(boolean identified, int color) {
      if (identified) {
        scrollView.renderManager.state.showCircle = false;
        scrollView.renderManager.state.circleScale = 1.0f;
        scrollView.renderManager.state.circleRadius = 0.5f;
        scrollView.renderManager.state.circleMaxScale = 1.25f;

        scrollView.renderManager.state.glowAlpha = 0.31f;
        scrollView.renderManager.state.glowRadius = 0.5f;
        scrollView.renderManager.state.glowSize = 1.0f;
        scrollView.renderManager.state.centered = false;

        scrollView.renderManager.state.onColor = Color.WHITE;
        scrollView.renderManager.state.offColor = Color.WHITE;
        scrollView.renderManager.state.currentColor = Color.WHITE;
        scrollView.renderManager.state.showGlow = true;

        AnalyticsHelper.refreshView(
            scrollView.getContext(), scrollView.renderManager.state.view);
        scrollView.renderManager.applyState(scrollView.getContext(), false);
        scrollView.renderManager.state.showGlow = true;
        AnalyticsHelper.refreshView(
            scrollView.getContext(), scrollView.renderManager.state.view);
        // Set after applyState, so it is not part of what that call applied.
        scrollView.renderManager.state.shadowColor = color;
      }
    }

    public boolean overflows() {
      ScrollView scrollView = this.scrollView;
      // Throws NullPointerException if the view has no child. Example: a child 1200px tall in an
      // 800px view returns true.
      View child = scrollView.getChildAt(0);
      return (child.getHeight() > scrollView.getHeight());
    }
  };

  public final ScrollManager scrollManager = new ScrollManager(this);

  public final ToggleController renderManager = new ToggleController(this, renderer);
  public final StateHolder state = new StateHolder();

  public boolean identified;
  public int color;
  public boolean scrollable = true;

  public ScrollManager getManager() {
    return scrollManager;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (getManager().overflows()) {
      getScrollY();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (identified) {
      DrawHelper.drawCrossedBounds(canvas, color);
    }
    if (getManager().overflows()) {
      // Drawn only at scroll offset 0, so it disappears as soon as overflowing content is
      // scrolled.
      if (getScrollY() == 0) {
        renderer.draw(canvas);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true when not scrollable consumes the touch without scrolling and without passing
    // it to parents.
    if (scrollable) {
      return super.onTouchEvent(event);
    } else {
      return true;
    }
  }
}
