package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.symevex.tools.applausemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicColorManagerTest {
    @Test
    public void chosenPaletteColoursTheViewTree() {
        Context context = RuntimeEnvironment.getApplication();
        int saved = DynamicColorManager.paletteIndex;
        try {
            assertEquals(context.getColor(R.color.colorPrimary_03), rowColourWith(context, 3));
            assertEquals(context.getColor(R.color.colorPrimary_05), rowColourWith(context, 5));
        } finally {
            DynamicColorManager.paletteIndex = saved;
        }
    }

    /** Colours a root with one row in it under palette index, as ActivityMain colours its root. */
    private static int rowColourWith(Context context, int index) {
        LinearLayout root = new LinearLayout(context);
        LinearLayout row = new LinearLayout(context);
        root.addView(row);
        DynamicColorManager.paletteIndex = index;
        DynamicColorManager.applyColors(context, root, false, false);
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}
