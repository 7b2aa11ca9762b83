/*
 * Checks that ToastUtil.showCustomToast queues a toast that is later shown with its message. The
 * test clears ToastQueue.pending under a lock, takes the newest TrackedToast as the one just
 * queued, and pumps until the shadow's latest toast is that same object.
 */
package app.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.symevex.tools.applausemeter.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ui.toast.ToastQueue;
import ui.toast.TrackedToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void queuedToastIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        synchronized (ToastQueue.ToastEntry.class) {
            ToastQueue.pending.clear(); // toasts that earlier tests queued
        }
        ToastUtil.showCustomToast(context, Gravity.BOTTOM, null, "Title", "queued message", Toast.LENGTH_SHORT, 80, null, null);
        // The newest entry in TrackedToast.instances is taken as the toast that showCustomToast
        // has just built.
        Toast queued = TrackedToast.instances.get(TrackedToast.instances.size() - 1).toast;
        // The queue's worker shows one toast each 3.5 s, so an earlier toast may still hold it.
        for (int i = 0; i < 80 && ShadowToast.getLatestToast() != queued; i++) {
            // Eighty pumps of 100 ms give about 8 s, which covers more than two of the worker's
            // 3.5 s slots.
            AppTestSupport.pump(100);
        }
        assertSame(queued, ShadowToast.getLatestToast());
        assertNotNull(AppTestSupport.findText(queued.getView(), "queued message"));
    }
}
