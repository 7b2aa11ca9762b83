/*
 * A ProgressBar that paints a ToggleController.ToggleState on top of its normal drawing, with the
 * controller for that state exposed by getManager.
 */
package app.toolbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ProgressBar;

import ui.toggle.render.ToggleController;

public class IdentifyProgressBar extends ProgressBar {
  public final ToggleController.ToggleState renderer = new ToggleController.ToggleState();
  /**
   * Declared after renderer, so it receives an initialized state.
   */
  public final ToggleController manager = new ToggleController(this, renderer);

  public IdentifyProgressBar(Context context) {
    super(context);
  }

  public ToggleController getManager() {
    return manager;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    renderer.draw(canvas);
  }
}
