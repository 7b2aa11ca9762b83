/*
 * Shows dialogs through DialogBuilder on a started ActivityMain and checks the callbacks. For a
 * notice dialog, the negative button must report its reason. For a hint dialog wrapped in
 * HintDismissCallback, onCreated must reach the inner callback.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.DialogBuilder.DialogCallback.DismissReason;

import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {
    @Test
    public void noticeButtonReportsItsReason() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        List<DismissReason> reasons = new ArrayList<>();
        // Only onDismiss is overridden, so every reason passed to the callback is collected in
        // order.
        new DialogBuilder().showNoticeDialog(main, "TEST", DismissReason.ENABLE_NOW_LATER, "Title", "Text",
                new DialogBuilder.DialogCallback() {
                    @Override
                    public void onDismiss(DialogBuilder host, DialogInterface iface, DismissReason reason) {
                        reasons.add(reason);
                    }
                });
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal that follows the click, which delivers the
        // second reason.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Order matters: the button's reason comes first, then the plain dismissal.
        assertEquals(Arrays.asList(DismissReason.LATER_NEGATIVE, DismissReason.DISMISSED), reasons);
    }

    @Test
    public void hintDialogWithoutBackgroundHandsOnItsCreation() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        List<AlertDialog> created = new ArrayList<>();
        DialogBuilder host = new DialogBuilder();
        FullWidthContainer container = new FullWidthContainer(LayoutBuilder.getInstance(main), main);
        // The container goes both to show and to HintDismissCallback, which wraps the inner
        // callback and must pass onCreated through.
        host.show(main, "Hint", container, 90, new HintDismissCallback(host, new DialogBuilder.DialogCallback() {
            @Override
            public void onCreated(AlertDialog dialog) {
                created.add(dialog);
            }

            @Override
            public void onDismiss(DialogBuilder host, DialogInterface iface, DismissReason reason) {
            }
        }, main, container));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The created dialog passed on is the one now showing.
        assertTrue(created.contains(ShadowDialog.getLatestDialog()));
    }
}
