/*
 * Drives the ad loading of J42Publisher_Helper and its builders inside a started ActivityMain. The
 * first test points the remote config default at GOOGLE, starts the app and waits for the ad slot
 * to fill. With no fill from the network, the slot must hold one ImageView whose drawable is one
 * of HOUSE_ADS, and the meta-data counters must show both a request and a load failure. The second
 * test builds four builders against one AdSlot and loads each twice, once for that slot and once
 * for another. It counts the onLoaded runs and checks which container a filled AdColonyAdView
 * joins.
 */
package com.symevex.android.admob.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.activity.base.DataApplication;
import app.ads.publish.AdConfigBase.AdSource;
import app.ads.publish.AdConfigBase.BannerSize;
import app.ads.publish.AdSlot;
import app.auth.signin.RemoteConfigHelper;

import com.adcolony.sdk.AdColonyAdView;
import com.symevex.android.admob.publish.impl.J42Builder_AdColony;
import com.symevex.android.admob.publish.impl.J42Builder_AdFacebook;
import com.symevex.android.admob.publish.impl.J42Builder_AdGoogle;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;
import com.symevex.android42.application.J42ApplicationMain_DATA.ConfigDefault;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;
import com.symevex.tools.applausemeter.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class J42Publisher_HelperTest {
    @Test
    public void aNetworksNoFillEndsInAHouseAd() throws Exception {
        // The remote config defaults that the start hands to the fetch name a network.
        Map<String, Object> defaults = DataApplication.getData(RuntimeEnvironment.getApplication()).getRemoteConfigDefaults();
        // The default is changed inside the map itself before the app starts, so the start's fetch
        // sees GOOGLE as the ad type.
        defaults.put(ConfigDefault.AD_TYPE.name(), AdSource.GOOGLE.name());
        try {
            ActivityMain main = AppTestSupport.startFromLauncher();
            ViewGroup slot = main.findViewById(R.id.appAdInsertionPoint);
            // The slot fills asynchronously, so the test waits up to 3 s for a first child and
            // then checks that there is exactly one.
            assertTrue(AppTestSupport.pumpUntil(() -> slot.getChildCount() > 0, 3000));
            assertEquals(1, slot.getChildCount());
            View ad = slot.getChildAt(0);
            assertTrue(ad instanceof ImageView);
            // getCreatedFromResId gives the resource the drawable was built from, and it must be
            // one of the HOUSE_ADS ids.
            int art = Shadows.shadowOf(((ImageView) ad).getDrawable()).getCreatedFromResId();
            assertTrue(Arrays.stream(J42Publisher_Helper.HOUSE_ADS).anyMatch(id -> id == art));
            // The network was asked and reported no fill.
            Map<String, Long> events = main.appData.getJ42MetaDataCounters();
            assertTrue(events.containsKey("ON_AD_REQUEST"));
            assertTrue(events.containsKey("ON_AD_LOAD_FAIL"));
        } finally {
            // The map is set back to ConfigDefault.AD_TYPE.value and handed to the remote config
            // again, so later tests start with the usual ad type.
            defaults.put(ConfigDefault.AD_TYPE.name(), ConfigDefault.AD_TYPE.value);
            RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(defaults);
        }
    }

    /** A second load, here for another slot, runs its onLoaded again, and its ad lands in that slot. */
    @Test
    public void aSecondLoadRunsOnLoadedAgainAndPutsTheAdInItsSlot() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        // The helper supplies the AdSlot, houseAds and handler that every builder below shares;
        // other is a second slot of the same banner size, used for the repeat loads.
        J42Publisher_Helper helper = new J42Publisher_Helper(main, 0, BannerSize.BANNER_320_50, main.appData);
        AdSlot own = helper.config;
        AdSlot other = new AdSlot(BannerSize.BANNER_320_50, 0, main.appData);
        // Both slots get a FrameLayout container, so each builder has somewhere to put what it
        // loads.
        own.container = new FrameLayout(main);
        other.container = new FrameLayout(main);
        // A one-element array lets the lambda raise a count that the test can read. The count goes
        // up by one per load, reaching 2, 4, 6 and 8 as each builder finishes its pair of loads.
        int[] loaded = new int[1];
        Runnable onLoaded = () -> loaded[0]++;

        J42Builder_AdGoogle google = new J42Builder_AdGoogle(main, helper.houseAds, own);
        // J42Builder_AdGoogle reports asynchronously, so each load is awaited: the count is 1
        // after the first load and 2 after the second.
        google.load(main, own, helper.handler, onLoaded);
        assertTrue(AppTestSupport.pumpUntil(() -> loaded[0] == 1, 3000));
        google.load(main, other, helper.handler, onLoaded);
        assertTrue(AppTestSupport.pumpUntil(() -> loaded[0] == 2, 3000));

        J42Builder_AdVungle vungle = new J42Builder_AdVungle(main, helper.houseAds, own);
        // J42Builder_AdVungle and J42Builder_AdColony run onLoaded before load returns, so their
        // counts of 4 and 6 are checked without pumping.
        vungle.load(main, own, helper.handler, onLoaded);
        vungle.load(main, other, helper.handler, onLoaded);
        assertEquals(4, loaded[0]);

        J42Builder_AdColony colony = new J42Builder_AdColony(main, helper.houseAds, own);
        colony.load(main, own, helper.handler, onLoaded);
        colony.load(main, other, helper.handler, onLoaded);
        assertEquals(6, loaded[0]);
        AdColonyAdView ad = new AdColonyAdView(main);
        // When the listener fills after the second load, the ad must join other's container, which
        // belongs to the latest load, and not the slot the builder was built with.
        colony.adColonyListener.onRequestFilled(ad);
        assertSame(other.container, ad.getParent());

        J42Builder_AdFacebook facebook = new J42Builder_AdFacebook(main, helper.houseAds, own);
        facebook.load(main, own, helper.handler, onLoaded);
        // J42Builder_AdFacebook reports asynchronously again, bringing the count to 7 and then to
        // 8.
        assertTrue(AppTestSupport.pumpUntil(() -> loaded[0] == 7, 3000));
        facebook.load(main, other, helper.handler, onLoaded);
        assertTrue(AppTestSupport.pumpUntil(() -> loaded[0] == 8, 3000));
    }
}
