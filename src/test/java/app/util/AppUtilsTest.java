/*
 * Checks that AppUtils.startChooser starts nothing when every handler of the intent is on the
 * exclusion list, and starts when the one handler is not excluded.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void aChooserWithOnlyExcludedHandlersDoesNotStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        // One handler is registered for the view intent, so the package manager knows a single app
        // for it.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.browser";
        handler.activityInfo.name = "com.example.browser.Main";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, handler);

        // With the only handler excluded, the call returns false and no activity is recorded as
        // started.
        assertFalse(AppUtils.startChooser(activity, intent, "Open", 1, Collections.singletonList("com.example.browser")));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Excluding a different package leaves the handler usable, so the same call returns true.
        assertTrue(AppUtils.startChooser(activity, intent, "Open", 1, Collections.singletonList("com.example.other")));
    }
}
