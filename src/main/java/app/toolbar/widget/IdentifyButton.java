/*
 * A Button that paints crossed bounds over itself in a tag-derived color when the IDENTIFY dynamic
 * tag is found. Both identified and color are set only in the constructor, from AnalyticsHelper
 * lookups on this view.
 */
package app.toolbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Button;

import app.analytics.AnalyticsHelper;
import app.util.DrawHelper;

import com.symevex.tools.applausemeter.R;

import java.util.Objects;

public class IdentifyButton extends Button {

  public static class ButtonManager {
    /**
     * Takes the button but keeps no reference and holds no state.
     */
    public ButtonManager(IdentifyButton identify) {}
  };

  public final StateHolder state = new StateHolder();
  public boolean identified;
  public int color;

  public float strokeWidth = 0.2f;
  public float strokeInset = 0.14f;
  public float strokeRadius = 0.2f;

  public ButtonManager manager;

  @SuppressWarnings("HiddenField")
  public IdentifyButton(Context context, CharSequence text) {
    super(context);
    this.manager = new ButtonManager(this);

    identified = AnalyticsHelper.hasDynamicTag(context, this, R.string.j42tag_IDENTIFY);
    color = AnalyticsHelper.readTagValue(this, R.string.j42tag_COLOR, 16);
    Objects.requireNonNull(state.token);
    Objects.requireNonNull(state.token);
    super.setText(text);
  }

  public ButtonManager getManager() {
    return manager;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void draw(Canvas canvas) {
    // The overlay comes after super.draw, so it lies above the background, text and foreground.
    super.draw(canvas);
    if (identified) {
      DrawHelper.drawCrossedBounds(canvas, color);
    }
  }
}
