/*
 * Starts J42Activity_OverlayPopup with a PopupListener that does nothing and checks that the
 * window's decor background is a ColorDrawable of 0xFF424242.
 */
package com.symevex.android42.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J42Activity_OverlayPopupTest {
    @Test
    public void popupBackgroundIsDarkGrey() {
        // popupListener is static, so a listener that does nothing is set before the activity
        // starts and cleared in finally, leaving no listener behind for other tests.
        J42Activity_OverlayPopup.popupListener = new J42Activity_OverlayPopup.PopupListener() {
            @Override public void onToggle(boolean isShowing, Runnable onComplete) {
            }
        };
        try {
            J42Activity_OverlayPopup popup = Robolectric.buildActivity(J42Activity_OverlayPopup.class).setup().get();
            assertEquals(0xFF424242, ((ColorDrawable) popup.getWindow().getDecorView().getBackground()).getColor());
        } finally {
            J42Activity_OverlayPopup.popupListener = null;
        }
    }
}
