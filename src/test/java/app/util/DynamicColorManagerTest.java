/*
 * Checks that DynamicColorManager.applyColors colours a view tree built in code from the palette.
 * A plain row takes the colour resource of the chosen palette index. Rows placed after special
 * containers still get the primary colour. A full SeekBar, a spinner's item view and a WebView end
 * up as the manager's medium and primary colours say. Each test runs applyColors on the root with
 * both flags false and reads the backgrounds back as ColorDrawable colours. paletteIndex is static
 * state shared by the whole process, so the test that changes it restores it in a finally block.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.symevex.tools.applausemeter.R;

import app.toolbar.CircleSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DynamicColorManagerTest {
    @Test
    public void chosenPaletteColoursTheViewTree() {
        Context context = RuntimeEnvironment.getApplication();
        // paletteIndex is static, so any value set here outlives this test; saving it and
        // restoring it in finally keeps later tests on the palette they expect.
        int saved = DynamicColorManager.paletteIndex;
        try {
            // Index 3 must give colorPrimary_03 and index 5 must give colorPrimary_05, so the two
            // checks show that the row colour follows the index and is not a fixed colour.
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
        // The index is set before applyColors runs, because the row colour read back afterwards
        // depends on it.
        DynamicColorManager.paletteIndex = index;
        DynamicColorManager.applyColors(context, root, false, false);
        // The cast needs applyColors to have given the row a plain ColorDrawable background; any
        // other drawable ends the test with a ClassCastException.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void rowsAfterAFrameANavigationMenuAHeaderAndACircleSwitchAreColoured() {
        // NavigationView is a Material component and reads theme attributes when it is built, so
        // this tree is built under the app theme and not the bare application.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);
        LinearLayout root = new LinearLayout(context);
        FrameLayout frame = new FrameLayout(context);
        // The frame is given its own white background, so the walk meets a view that already has a
        // colour before it reaches the rows.
        frame.setBackgroundColor(Color.WHITE);
        NavigationMenuView menu = new NavigationMenuView(context);
        LinearLayout menuRow = new LinearLayout(context);
        menu.addView(menuRow);
        NavigationView navigation = new NavigationView(context);
        navigation.addHeaderView(new View(context));
        LinearLayout row = new LinearLayout(context);
        // The order of the children matters: the frame, the menu, the navigation view and the
        // CircleSwitch all come before the plain row, so the last check shows that the walk still
        // reaches a row after each of them.
        root.addView(frame);
        root.addView(menu);
        root.addView(navigation);
        root.addView(new CircleSwitch(context));
        root.addView(row);
        DynamicColorManager.applyColors(context, root, false, false);
        int primary = DynamicColorManager.getPrimaryColor(context);
        // menuRow sits inside the NavigationMenuView, so this check shows that the walk goes down
        // into that menu as well as going on past it.
        assertEquals(primary, ((ColorDrawable) menuRow.getBackground()).getColor());
        assertEquals(primary, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void aFullSliderStaysFullAndItemsAndWebViewsTakePaletteColours() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        SeekBar slider = new SeekBar(context);
        // The progress is set to the maximum first, so the test can show that applyColors leaves
        // the slider's progress where it was.
        slider.setProgress(slider.getMax());
        AppCompatSpinner spinner = new AppCompatSpinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[] {"One"}));
        // Measuring the spinner and laying it out at 400 by 100 makes it create its item view from
        // the adapter; without a layout pass, getChildAt(0) would have nothing to return.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 400, 100);
        WebView web = new WebView(context);
        root.addView(slider);
        root.addView(spinner);
        root.addView(web);
        DynamicColorManager.applyColors(context, root, false, false);
        assertEquals(slider.getMax(), slider.getProgress());
        assertEquals(DynamicColorManager.getMediumColor(context),
                ((ColorDrawable) spinner.getChildAt(0).getBackground()).getColor());
        // The WebView's background colour is read through its shadow, which records the colour
        // last set on the view.
        assertEquals(DynamicColorManager.getPrimaryColor(context), Shadows.shadowOf(web).getBackgroundColor());
    }
}
