/*
 * Checks AnalyticsHelper.collectViews on a small tree: a FrameLayout holding a ScrollView, a
 * TextView and a NavigationView with a header view. Only the one ScrollView may come back.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {
    /** Each view of the type is collected once, beside other views and a navigation view with a header. */
    @Test
    public void collectsEachViewOfTheTypeOnce() {
        // NavigationView needs the app theme to be built, so the application context is wrapped in
        // AppTheme_NoActionBar.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);
        FrameLayout root = new FrameLayout(context);
        ScrollView scroll = new ScrollView(context);
        root.addView(scroll);
        root.addView(new TextView(context));
        NavigationView navigation = new NavigationView(context);
        // The header adds a view inside the navigation view's own hierarchy, which the walk also
        // passes through.
        navigation.addHeaderView(new TextView(context));
        root.addView(navigation);
        List<ScrollView> found = new ArrayList<>();
        AnalyticsHelper.collectViews(context, found, ScrollView.class, root);
        // The result is a list of exactly one element: the ScrollView, found once, with nothing
        // added from the TextView or the navigation subtree.
        assertEquals(Arrays.asList(scroll), found);
    }
}
