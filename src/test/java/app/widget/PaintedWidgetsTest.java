/*
 * Builds ColorButton and CircleSwitch in code under the app theme and checks what they do right
 * away. The button must keep and fire its click listener, and its stroke width must equal the
 * display density. The switch must start enabled and draw four circles, each with a paint. It is
 * drawn onto a bitmap canvas whose shadow records every circle.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.toolbar.CircleSwitch;
import app.util.DeviceUtils;

import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

/** The custom-painted widgets, built in code as their callers build them. */
@RunWith(RobolectricTestRunner.class)
public class PaintedWidgetsTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);
    }

    @Test
    public void colorButtonTakesItsListenerAndADensityStroke() {
        DeviceUtils.displayMetrics = null; // as in a new process
        Context context = themed();
        List<View> clicks = new ArrayList<>();
        View.OnClickListener listener = clicks::add;
        ColorButton button = new ColorButton(context, "OK", listener);
        button.performClick();
        assertEquals(1, clicks.size());
        assertSame(listener, button.getOnClickListener());
        // With DeviceUtils.displayMetrics cleared, the stroke still has to come from the context's
        // display metrics; at a density of 1.5 it would be 1.5 px.
        assertEquals(context.getResources().getDisplayMetrics().density, button.strokeWidth, 0.001F);
    }

    @Test
    public void circleSwitchStartsEnabledAndDraws() {
        CircleSwitch circle = new CircleSwitch(themed());
        assertTrue(circle.isEnabled());
        // The switch is laid out at 60 by 40 and drawn into a 60 by 60 bitmap, so the drawing has
        // a real size to work with.
        circle.layout(0, 0, 60, 40);
        circle.setChecked(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        circle.draw(canvas);
        // On a device a circle drawn without a paint throws.
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        // A checked switch is expected to draw four circles, and the loop shows that none of them
        // was drawn with a null paint.
        assertEquals(4, drawn.getCirclePaintHistoryCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(drawn.getDrawnCircle(i).paint);
        }
    }
}
