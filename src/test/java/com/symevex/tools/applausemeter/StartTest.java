/*
 * Robolectric tests of the app's start. A launcher start must reach the meter screen with its
 * toolbar and an immersive window that is not full screen, and a splash subclass must show the
 * logo it supplies.
 */
package com.symevex.tools.applausemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Masking both flags and expecting only IMMERSIVE_STICKY fails if FULLSCREEN is set or
        // sticky immersive is missing. Other flags, such as hiding navigation, are not checked.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    /** A splash that hands its own logo. */
    public static class LogoSplash extends MainLauncher {
        /**
         * This is one fixed instance, so the test can compare the drawable by identity.
         */
        final Drawable logo = new ColorDrawable(Color.RED);

        @Override
        public Drawable getLogoDrawable() {
            return logo;
        }
    }

    @Test
    public void splashShowsTheLogoItIsHanded() {
        // setup takes the activity through create, start, resume and visible before startSplash is
        // called directly.
        LogoSplash splash = Robolectric.buildActivity(LogoSplash.class).setup().get();
        splash.startSplash();
        // assertSame demands the very drawable handed over, not a copy or a wrapper.
        assertSame(splash.logo, splash.mLogoView.getDrawable());
    }
}
