/*
 * Exercises ConsentManager after a full launcher start. The first test checks that the status and
 * form availability reached the app data. The second asks again with the form forced, then gives
 * showConsentForm a form that has already been shown.
 */
package app.ads.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ads.consent.ConsentManager.ConsentInfo;
import app.ads.consent.ConsentManager.ConsentInfo.ConsentStatus;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    @Test
    public void consentAtStartReachesTheAppData() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        J42ApplicationMain_DATA data = main.appData;
        assertTrue(data.getEndUserConsentHandler() instanceof ConsentManager);
        ConsentManager manager = (ConsentManager) data.getEndUserConsentHandler();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, manager.consentInfo.getConsentStatus());
        assertTrue(data.getIsConsentFormAvailable());
    }

    /**
     * Settings asks again with the form forced: it shows once, and the request still ends. A form
     * that fails to show ends its request too, with false.
     */
    @Test
    public void consentAgainShowsTheFormOnceAndEnds() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        ConsentManager manager = (ConsentManager) main.appData.getEndUserConsentHandler();
        List<ConsentInfo> answers = new ArrayList<>();
        // The callback returns null only because its type requires a return value; each answer is
        // collected so that the calls can be counted.
        manager.requestConsent(main, main.appData, true, false, info -> {
            answers.add(info);
            return null;
        });
        // Once the request has ended, the manager no longer holds a form.
        assertNull(manager.consentForm);
        // Exactly one answer, so the forced form ended the request only once.
        assertEquals(1, answers.size());
        assertEquals(ConsentStatus.OBTAINED, answers.get(0).getConsentStatus());

        ConsentForm[] used = new ConsentForm[1];
        // The form is loaded and shown directly, so it is already used up when the manager is
        // handed it.
        UserMessagingPlatform.loadConsentForm(main, form -> used[0] = form, error -> { });
        used[0].show(main, error -> { });
        manager.consentForm = used[0];
        List<Object> shown = new ArrayList<>();
        ConsentManager.showConsentForm(manager, main, true, ok -> {
            shown.add(ok);
            return null;
        });
        // The failed show still ends the request, once and with false.
        assertEquals(Arrays.asList(false), shown);
    }
}
