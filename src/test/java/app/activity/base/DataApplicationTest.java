/*
 * Checks that the application data object is saved when a screen stops and read back by a fresh
 * ApplicationMain. A counter that is set only in memory must reappear in the new instance's data.
 */
package app.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ApplicationMain;
import com.symevex.tools.applausemeter.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DataApplicationTest {
    @Test
    public void dataObjectSurvivesARestart() {
        ApplicationMain app = (ApplicationMain) RuntimeEnvironment.getApplication();
        J42ApplicationMain_DATA data = DataApplication.getData(app);
        // Held only in the data object: nothing writes it to the preferences but the save.
        data.getJ42DebugDataCounters().put("restartCounter", 42L);
        // A screen that stops saves the data object.
        Robolectric.buildActivity(ActivityMain.class).setup().stop();

        // A second ApplicationMain plays the restarted process. attachBaseContext is protected, so
        // it is called by reflection with the first app's base context, giving both apps the same
        // storage.
        ApplicationMain restarted = new ApplicationMain();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        J42ApplicationMain_DATA restored = DataApplication.getData(restarted);
        // A different object proves that the value was read back from storage and not shared with
        // the first instance.
        assertNotSame(data, restored);
        assertEquals(Long.valueOf(42L), restored.getJ42DebugDataCounters().get("restartCounter"));
    }
}
