/*
 * Checks that DeviceUtils.getDeviceInfo stores each supported ABI under its own indexed key,
 * SUPPORTED_ABIS.0 to .2, in the order the build reports them.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void deviceInfoKeepsEverySupportedAbi() {
        // The three ABIs are set on the shadow build before the activity is started.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> info = DeviceUtils.getDeviceInfo(activity, false);
        assertEquals("arm64-v8a", info.get("SUPPORTED_ABIS.0"));
        assertEquals("armeabi-v7a", info.get("SUPPORTED_ABIS.1"));
        assertEquals("armeabi", info.get("SUPPORTED_ABIS.2"));
    }
}
