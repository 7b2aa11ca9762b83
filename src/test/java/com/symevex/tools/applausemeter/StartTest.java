package com.symevex.tools.applausemeter;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentReachesTheMeterScreen() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        assertNotNull(main);
        assertNotNull(main.findViewById(R.id.appToolbar));
    }
}
