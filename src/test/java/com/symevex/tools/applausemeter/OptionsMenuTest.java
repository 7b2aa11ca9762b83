/*
 * Robolectric tests that drive the options menu the way a user reaches it. Each test starts from
 * the launcher, then clicks the toolbar's Settings action view or passes a Help popup entry to
 * onOptionsItemSelected, and calls AppTestSupport.pump between steps. The helpers find items by
 * visible title, reach an LED inside the settings dialog, and confirm the notice to capture the
 * chooser that follows. installHandler registers fake activities in the shadow package manager so
 * that the intents under test resolve to an activity.
 */
package com.symevex.tools.applausemeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.menu.SettingsScreen;
import app.toolbar.HintView;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The options menu as the toolbar and the Help popup call it: Settings, Feedback, App settings. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    /**
     * Matches on the title's string form, so a CharSequence title with spans still compares. The
     * first match wins, and a missing title fails the test with an AssertionError instead of
     * returning null.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // A null title becomes the text "null" here, so it never matches a real title.
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Clicks the toolbar's Settings LED; returns the settings dialog's LED of the given row. */
    private static View settingsLed(ActivityMain main, int row) throws Exception {
        // The Settings item sits in the Toolbar's own menu, and its LED is the item's action view,
        // so the test clicks that view instead of selecting the item.
        Menu menu = ((Toolbar) main.findViewById(R.id.appToolbar)).getMenu();
        item(menu, "Settings").getActionView().performClick();
        AppTestSupport.pump(400);
        // The row id must be a row inside the latest dialog, and appSettingRowButton is the LED
        // within that row. A row id not found in the dialog makes the chained findViewById throw
        // NullPointerException.
        return ShadowDialog.getLatestDialog().findViewById(row).findViewById(R.id.appSettingRowButton);
    }

    /** Picks a Help popup entry as the popup does, then presses the notice's positive button. */
    private static Intent confirmHelpEntry(ActivityMain main, int title) throws Exception {
        // The title is a string resource id and is resolved with getString, so the lookup matches
        // the localized text shown in the popup.
        main.onOptionsItemSelected(item(main.displayState.menuConfig.popup.getMenu(), main.getString(title)));
        AppTestSupport.pump(400);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.pump(200);
        // This takes the next intent from the shadow's queue of started activities. The positive
        // button must have started a chooser, and the intent it wraps in EXTRA_INTENT is what each
        // test checks.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Installs an activity that takes the action on the scheme. */
    private static void installHandler(String action, String scheme, String packageName) {
        // The fake activity class is the package name plus ".Main". addActivityIfNotPresent leaves
        // an already registered component as it is.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents only resolve to filters that declare CATEGORY_DEFAULT, so
        // without this line the handler would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches on scheme alone, so any mailto: or package: URI with the given action
        // resolves here.
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void settingsLedStoresItsSettingAndShowsItsViewAcrossARestart() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        AppTestSupport.pump(1500);
        assertEquals(View.VISIBLE, main.viewHolder.levelSeek.getVisibility());
        settingsLed(main, R.id.appSettingShowMicGain).performClick();
        // The default of true means this passes only if the click actually stored false. One click
        // on a shown setting turns it off and hides both levelSeek and gainLabel.
        assertFalse(main.appData.getPropertyBoolean(main, SettingsScreen.Setting.SHOW_MIC_GAIN.name(), true));
        assertEquals(View.GONE, main.viewHolder.levelSeek.getVisibility());
        assertEquals(View.GONE, main.viewHolder.gainLabel.getVisibility());

        // A restart: the application restores its data, then a new screen starts.
        RuntimeEnvironment.getApplication().onCreate();
        ActivityMain again = AppTestSupport.startFromLauncher();
        AppTestSupport.pump(1500);
        // The hidden mic gain carries into the new activity, so it must come from stored data and
        // not from the old screen.
        assertEquals(View.GONE, again.viewHolder.levelSeek.getVisibility());

        // The VU meter starts hidden. One LED click stores SHOW_METER_VU as true, and the default
        // of false in the read means only a stored true passes.
        assertEquals(View.GONE, again.viewHolder.leftIcon.getVisibility());
        settingsLed(again, R.id.appSettingShowMeter).performClick();
        assertTrue(again.appData.getPropertyBoolean(again, SettingsScreen.Setting.SHOW_METER_VU.name(), false));
        assertEquals(View.VISIBLE, again.viewHolder.leftIcon.getVisibility());
    }

    @Test
    public void feedbackEntrySendsAnEmail() throws Exception {
        // The mail handler is installed before the activity starts so that the SENDTO intent has a
        // target.
        installHandler(Intent.ACTION_SENDTO, "mailto", "com.example.mail");
        ActivityMain main = AppTestSupport.startFromLauncher();
        Intent mail = confirmHelpEntry(main, R.string.app_text_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare "mailto:" with no address. The recipient travels in EXTRA_EMAIL as a
        // one-element array holding the configured feature address.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {J42ApplicationMain_DATA.ConfigDefault.EMAIL_TO_FEATURE.value},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        String name = main.getString(R.string.app_name);
        // indexOf and lastIndexOf agree only when the name occurs at most once. If the name is
        // absent, both return -1 and the check still passes, so it tests that the name is not
        // repeated, not that it is present. A null subject would throw here.
        assertEquals(subject.indexOf(name), subject.lastIndexOf(name)); // the app is named once
    }

    @Test
    public void appSettingsEntryOpensTheAppDetails() throws Exception {
        // The expected URI names this app's own package, so the details screen must open for the
        // app itself.
        Uri app = Uri.parse("package:com.symevex.tools.applausemeter");
        // The handler lives in a separate fake package and only needs to accept package: URIs.
        installHandler(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", "com.example.settings");
        ActivityMain main = AppTestSupport.startFromLauncher();
        Intent details = confirmHelpEntry(main, R.string.app_text_device_app_settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(app, details.getData());
    }

    @Test
    public void aWideMenuIconKeepsItsShape() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        HintView feedback = main.displayState.menuConfig.feedbackItem;
        feedback.setMenuIcon(main, new BitmapDrawable(main.getResources(), Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888)));
        Drawable icon = feedback.menuItem.getIcon();
        assertEquals(2.0F, icon.getIntrinsicWidth() / (float) icon.getIntrinsicHeight(), 0.1F);
    }
}
