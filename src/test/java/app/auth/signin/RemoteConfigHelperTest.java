/*
 * Tests how RemoteConfigHelper.getString moves from built-in defaults to fetched values. Before a
 * fetch it returns the ConfigDefault values. After a launcher start it returns the values held in
 * the raw remote_config resource. An offline start leaves it unfetched while the ad slot still
 * fills.
 */
package app.auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import app.activity.base.LocaleCheckCallback;

import com.symevex.android42.application.J42ApplicationMain_DATA.ConfigDefault;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;
import com.symevex.tools.applausemeter.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    /** No fetch yet, as when the process starts. */
    @Before
    public void notFetched() {
        // Static state is reset before each test, so no test sees a fetch that an earlier one
        // made.
        RemoteConfigHelper.initialized = false;
        RemoteConfigHelper.remoteDefaults = new HashMap<>();
    }

    @Test
    public void theStartsFetchReplacesTheDefault() throws Exception {
        // With nothing fetched, getString falls back to the enum's own value.
        assertEquals(ConfigDefault.APPLICATION_NAME.value, RemoteConfigHelper.getString(ConfigDefault.APPLICATION_NAME));
        AppTestSupport.startFromLauncher();
        AppTestSupport.pumpUntil(() -> RemoteConfigHelper.initialized, 2000);
        Properties fetched = new Properties();
        // The expected value is read from the raw remote_config resource, parsed as a properties
        // file.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.remote_config)) {
            fetched.load(in);
        }
        assertEquals(fetched.getProperty("APPLICATION_NAME"), RemoteConfigHelper.getString(ConfigDefault.APPLICATION_NAME));
    }

    @Test
    public void anOfflineStartSkipsRemoteConfigButStillPlacesTheBanner() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start treats the device as offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityMain main = AppTestSupport.startFromLauncher();
        ViewGroup slot = main.findViewById(R.id.appAdInsertionPoint);
        // pumpUntil returns whether the condition became true, so the banner must be placed within
        // the wait even without a fetch.
        assertTrue(AppTestSupport.pumpUntil(() -> slot.getChildCount() > 0, 3000));
        // The fetch was skipped, so the helper stays uninitialised and keeps returning defaults.
        assertFalse(RemoteConfigHelper.initialized);
        assertEquals(ConfigDefault.APPLICATION_NAME.value, RemoteConfigHelper.getString(ConfigDefault.APPLICATION_NAME));
    }

    @Test
    public void theNlsTestLeavesTheEnglishConfigurationEnglish() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        AppTestSupport.pumpUntil(() -> RemoteConfigHelper.initialized, 2000);
        // notFetched is reused to clear the state left by the start's fetch; then the NLS switch
        // is set as if it had been fetched.
        notFetched();
        RemoteConfigHelper.remoteDefaults.put(ConfigDefault.FEATURE_TEST_NLS.name(), "true");
        Locale device = Locale.getDefault();
        // A German default locale is set, then restored in finally so that later code sees the
        // device locale again.
        Locale.setDefault(Locale.GERMANY);
        try {
            // convert(true) runs the locale check directly, with the launcher app name string and
            // the other arguments left null.
            new LocaleCheckCallback(main.delegate, main, 10, null, R.string.app_name_launcher, null, null).convert(true);
        } finally {
            Locale.setDefault(device);
        }
        // The English configuration held by the delegate's strings must still name English rather
        // than follow the German default.
        assertEquals("en", main.delegate.strings.englishConfig.getLocales().get(0).getLanguage());
    }
}
