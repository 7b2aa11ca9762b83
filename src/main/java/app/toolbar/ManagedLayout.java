/*
 * A LinearLayout that owns a toggle controller and its state object, and has that state paint
 * under and over the layout's normal drawing.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ui.toggle.render.ToggleController;

public class ManagedLayout extends LinearLayout
{
    public final ToggleController.ToggleState gestureState = new ToggleController.ToggleState();
    /**
     * Built with this layout and the same state object, so the controller from getManager and
     * onDraw share one state.
     */
    public final ToggleController gestureManager = new ToggleController(this, gestureState);

    public ManagedLayout(Context context)
    {
        super(context);
    }


    @NonNull
    public ToggleController
    getManager()
    {
        return gestureManager;
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        // Background first, then the layout itself, then the state's drawing on top.
        gestureState.drawBackground(canvas);
        super.onDraw(canvas);
        gestureState.draw(canvas);
    }
}
