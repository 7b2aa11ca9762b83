/*
 * Checks J42Utility_FullScreen.setFullScreenDelayed with a view in a plain activity. Each call
 * must run its callback. After a further 1.5 s, the given view must be GONE when entering full
 * screen and VISIBLE when leaving it.
 */
package com.symevex.android42.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J42Utility_FullScreenTest {
    @Test
    public void delayedRequestRunsItsCallbackAndShowsItsViewsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View slide = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(slide);
        AtomicBoolean done = new AtomicBoolean();
        J42Utility_FullScreen.setFullScreenDelayed(activity, true, null, null, () -> done.set(true), slide);
        assertTrue(AppTestSupport.pumpUntil(done::get, 3000));
        AppTestSupport.pump(1500);
        assertEquals(View.GONE, slide.getVisibility());
        // done is cleared so that the second wait can only end on the second call's callback.
        done.set(false);
        J42Utility_FullScreen.setFullScreenDelayed(activity, false, null, null, () -> done.set(true), slide);
        assertTrue(AppTestSupport.pumpUntil(done::get, 3000));
        AppTestSupport.pump(1500);
        assertEquals(View.VISIBLE, slide.getVisibility());
    }
}
