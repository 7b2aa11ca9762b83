/*
 * Builds and drives one banner ad slot. The constructor creates the consent-backed HouseAds, the
 * AdSlot configuration and an event handler that logs each event by name. It then picks a
 * network-specific builder from the AD_TYPE remote config value. refreshAd either hands a show
 * step to the builder's load or runs it at once. All four public fields are fixed in the
 * constructor and shared by every refreshAd call.
 */
package com.symevex.android.admob.publish;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ComponentActivity;

import app.ads.consent.ConsentManager;
import app.ads.consent.ConsentState;
import app.ads.consent.ConsentTask;
import app.ads.publish.AdConfigBase;
import app.ads.publish.AdSlot;
import app.auth.signin.RemoteConfigHelper;

import com.symevex.android.admob.publish.impl.J42Builder_AdColony;
import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdFacebook;
import com.symevex.android.admob.publish.impl.J42Builder_AdGoogle;
import com.symevex.android.admob.publish.impl.J42Builder_AdHouse;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.R;

/**
 * Publishes one ad slot. The slot's source comes from the remote config's AD_TYPE and picks the
 * builder; the helper supplies the builder's event handler and the house ads that every builder
 * falls back to.
 */
public class J42Publisher_Helper
{
   /**
    * Supplies the house ads of a slot; a builder shows one of them when its network fails.
    */
   public interface HouseAdProvider
   {
      View[] getHouseAds (Activity activity, AdSlot slot, J42Builder_AdCommon.AdEventHandler handler);
   }

   /**
    * Placeholder art of the house ads, one view each.
    */
   public static final int[]     HOUSE_ADS = { R.drawable.j42_house_ad_01, R.drawable.j42_house_ad_02 };

   /**
    * The builders' ConsentState: a view over the stored consent manager that also supplies the
    * house ads.
    */
   public static class HouseAds extends ConsentState implements HouseAdProvider
   {
      public HouseAds (ConsentTask _task)
      {
         super(_task);
      }

      @Override
      public View[] getHouseAds (Activity _activity, AdSlot _slot, J42Builder_AdCommon.AdEventHandler _handler)
      {
         // Builds one new ImageView per drawable in HOUSE_ADS, in array order, so each call
         // returns fresh views; the slot and handler arguments are not used.
         View[] houseAds = new View[HOUSE_ADS.length];
         for (int i = 0; i != HOUSE_ADS.length; i++)
         {
            ImageView houseAd = new ImageView(_activity);
            houseAd.setImageResource(HOUSE_ADS[i]);
            houseAds[i] = houseAd;
         }
         return houseAds;
      }
   }

   /**
    * The slot configuration, with its source taken from remote config; the same object is passed
    * to every builder call.
    */
   public final AdSlot                               config;
   public final HouseAds                             houseAds;
   public final J42Builder_AdCommon.AdEventHandler   handler;
   /**
    * Chosen once in the constructor from config.source and never replaced afterwards.
    */
   public final J42Builder_AdCommon                  builder;

   /**
    * The activity must be a ComponentActivity, whose lifecycle the builder observes.
    */
   public J42Publisher_Helper (Activity _activity, int _adWidth, AdConfigBase.BannerSize _bannerSize, J42ApplicationMain_DATA _appData)
   {
      // The stored end-user consent handler must be a ConsentManager, or this cast throws
      // ClassCastException before any other field is set.
      this.houseAds = new HouseAds(new ConsentTask((ConsentManager)_appData.getEndUserConsentHandler(), null, _activity, _appData));
      this.config = new AdSlot(_bannerSize, _adWidth, _appData);
      // valueOf throws IllegalArgumentException when the AD_TYPE text names no AdSource constant
      // (the match is case-sensitive) and NullPointerException when it is null. The switch below
      // needs source to be set first.
      this.config.source = AdConfigBase.AdSource.valueOf(RemoteConfigHelper.getString(J42ApplicationMain_DATA.ConfigDefault.AD_TYPE));
      // Each event is counted under its name, as reportAdError counts errors.
      this.handler = new J42Builder_AdCommon.AdEventHandler(_appData)
      {
         @Override
         public void reportAdEvent (Activity activity, String msgID, AdSlot slot, J42Builder_AdCommon.AdEventHandler.AdEvent event, Object... extras)
         {
            // Only the event name reaches the log; msgID, slot and extras are dropped.
            logAdEvent(activity, appData, event.name());
         }
      };
      // A plain Activity fails this cast with ClassCastException, so no builder gets created.
      ComponentActivity owner = (ComponentActivity)_activity;
      switch (this.config.source)
      {
      case GOOGLE:
         this.builder = new J42Builder_AdGoogle(owner, this.houseAds, this.config);
         // Only the Google and Vungle builders are given an ad unit id here, each from its own
         // slot field; the other builders get none from this class.
         this.builder.adUnitId = this.config.defaultAdUnitId;
         break;
      case FACEBOOK:
         this.builder = new J42Builder_AdFacebook(owner, this.houseAds, this.config);
         break;
      case ADCOLONY:
         this.builder = new J42Builder_AdColony(owner, this.houseAds, this.config);
         break;
      case VUNGLE:
         this.builder = new J42Builder_AdVungle(owner, this.houseAds, this.config);
         this.builder.adUnitId = this.config.vungleId;
         break;
      default:
         // FAKE, HOUSE and UNITY, which has no builder, show house ads only.
         this.builder = new J42Builder_AdHouse(owner, this.houseAds, this.config);
         break;
      }
   }

   /**
    * Shows an ad in the slot; with _load true the builder first loads, which initialises its
    * network once.
    */
   public void refreshAd (final Activity _activity, final boolean _load)
   {
      // The show step is wrapped as a Runnable so it can run either after load or at once; it
      // reads the final fields when it runs.
      final Runnable showAd = new Runnable()
      {
         @Override
         public void run ()
         {
            builder.show(_activity, config, handler);
         }
      };
      // On the load path the builder receives showAd and decides when to run it.
      if (_load)
      {
         this.builder.load(_activity, this.config, this.handler, showAd);
      }
      else
      {
         // Without a load, show runs at once on the calling thread with whatever the builder
         // already holds.
         showAd.run();
      }
   }
}
