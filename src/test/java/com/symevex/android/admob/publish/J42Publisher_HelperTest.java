package com.symevex.android.admob.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.activity.base.DataApplication;
import app.ads.publish.AdConfigBase.AdSource;
import app.auth.signin.RemoteConfigHelper;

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
        defaults.put(ConfigDefault.AD_TYPE.name(), AdSource.GOOGLE.name());
        try {
            ActivityMain main = AppTestSupport.startFromLauncher();
            ViewGroup slot = main.findViewById(R.id.appAdInsertionPoint);
            assertTrue(AppTestSupport.pumpUntil(() -> slot.getChildCount() > 0, 3000));
            assertEquals(1, slot.getChildCount());
            View ad = slot.getChildAt(0);
            assertTrue(ad instanceof ImageView);
            int art = Shadows.shadowOf(((ImageView) ad).getDrawable()).getCreatedFromResId();
            assertTrue(Arrays.stream(J42Publisher_Helper.HOUSE_ADS).anyMatch(id -> id == art));
            // The network was asked and reported no fill.
            Map<String, Long> events = main.appData2.getJ42MetaDataCounters();
            assertTrue(events.containsKey("ON_AD_REQUEST"));
            assertTrue(events.containsKey("ON_AD_LOAD_FAIL"));
        } finally {
            defaults.put(ConfigDefault.AD_TYPE.name(), ConfigDefault.AD_TYPE.value);
            RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(defaults);
        }
    }
}
