/*
 * Checks J42Button_LED in two ways. In the started app, clicks on the left LED switch its
 * ToggleState between onColor and offColor. A button built with a textColor attribute, or later
 * given a ColorStateList, must show that colour again after being disabled and enabled.
 */
package com.symevex.android42.types.android;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;
import com.symevex.tools.applausemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.toggle.render.ToggleController.ToggleState;

@RunWith(RobolectricTestRunner.class)
public class J42Button_LEDTest {
    @Test
    public void crowdLedFollowsItsClicks() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        J42Button_LED crowd = main.findViewById(R.id.appLedLeft);
        ToggleState led = crowd.getManager().state;
        crowd.performClick();
        // The first click turns the LED on and the second turns it off, so clicks toggle it
        // starting from off.
        assertEquals(led.onColor, led.currentColor);
        crowd.performClick();
        assertEquals(led.offColor, led.currentColor);
    }

    @Test
    public void textColorFromXmlOrAStateListComesBackOnEnable() {
        J42Button_LED button = new J42Button_LED(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#FF00FF00").build());
        button.setEnabled(false);
        button.setEnabled(true);
        assertEquals(0xFF00FF00, button.getCurrentTextColor());
        // A state list set after construction must replace the colour from the attribute, so the
        // next enable brings back blue and not the attribute's colour.
        button.setTextColor(ColorStateList.valueOf(Color.BLUE));
        button.setEnabled(false);
        button.setEnabled(true);
        assertEquals(Color.BLUE, button.getCurrentTextColor());
    }
}
