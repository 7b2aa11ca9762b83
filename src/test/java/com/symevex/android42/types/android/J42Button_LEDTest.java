package com.symevex.android42.types.android;

import static org.junit.Assert.assertEquals;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;
import com.symevex.tools.applausemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.toggle.render.ToggleController.ToggleState;

@RunWith(RobolectricTestRunner.class)
public class J42Button_LEDTest {
    @Test
    public void crowdLedFollowsItsClicks() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        J42Button_LED crowd = main.findViewById(R.id.appLedLeft);
        ToggleState led = crowd.getManager().state;
        crowd.performClick();
        assertEquals(led.onColor, led.currentColor);
        crowd.performClick();
        assertEquals(led.offColor, led.currentColor);
    }
}
