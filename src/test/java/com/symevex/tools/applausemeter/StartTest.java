package com.symevex.tools.applausemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentReachesTheMeterScreen() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        assertNotNull(main);
        // The splash's dialog entered full screen first; the meter screen keeps its toolbar.
        assertEquals(View.VISIBLE, main.findViewById(R.id.appToolbar).getVisibility());
        // The full-screen pass ran (immersive) and kept the status bar.
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }
}
