/*
 * Shared base for ad configuration. It defines the ad sources, the ad networks and a banner-size
 * table that maps each size to the matching AdMob, Audience Network, Vungle and AdColony size
 * objects. Each instance keeps the publisher helper and the AdSlot read from it when the instance
 * is built.
 */
package app.ads.publish;

import com.adcolony.sdk.AdColonyAdSize;
import com.facebook.ads.AdSize;
import com.symevex.android.admob.publish.J42Publisher_Helper;
import com.vungle.warren.AdConfig;

public abstract class AdConfigBase
{
   /**
    * Where a slot's ad comes from; AdSlot.source starts at FAKE until it is assigned.
    */
   public enum AdSource
   {
      FAKE,
      HOUSE,
      GOOGLE,
      FACEBOOK,
      ADCOLONY,
      VUNGLE,
      UNITY
   }

   /**
    * Mediation networks, with NONE for the case where no network applies.
    */
   public enum AdNetwork
   {
      FACEBOOK,
      VUNGLE,
      UNITY,
      ADMOB,
      TAPJOY,
      APPLOVIN,
      ADCOLONY,
      NONE
   }

   /**
    * Each constant carries one size object per SDK. A null constructor argument leaves the field
    * at its declared default.
    */
   public enum BannerSize
   {
      BANNER_320_50				(com.google.android.gms.ads.AdSize.BANNER, AdSize.BANNER_HEIGHT_50, AdConfig.AdSize.BANNER,            320, 50),
      /**
       * Example: this constant passes null for Vungle, so vungleSize stays at
       * AdConfig.AdSize.BANNER.
       */
      BANNER_FULL_468_60                        (com.google.android.gms.ads.AdSize.FULL_BANNER, new AdSize(468, 60),       null,                            468, 60),
      BANNER_LARGE_320_100                      (com.google.android.gms.ads.AdSize.LARGE_BANNER, new AdSize(320, 100),      null,                            320, 50),
      BANNER_LEADERBOARD_728_90			(com.google.android.gms.ads.AdSize.LEADERBOARD, new AdSize(728, 90),       AdConfig.AdSize.BANNER_LEADERBOARD,  728, 90),
      BANNER_MEDIUM_RECTANGLE_300_250           (com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, new AdSize(300, 250),      AdConfig.AdSize.VUNGLE_MREC,         320, 250),
      BANNER_WIDE_SKYSCRAPER_160_600		(com.google.android.gms.ads.AdSize.WIDE_SKYSCRAPER, new AdSize(160, 600),      null,                            160, 600);

      /**
       * These initializers are the fallbacks used when a constant passes null for that SDK.
       */
      public com.google.android.gms.ads.AdSize	admobSize = com.google.android.gms.ads.AdSize.BANNER;
      public AdSize				facebookSize = AdSize.BANNER_HEIGHT_50;
      public AdConfig.AdSize	   	        vungleSize = AdConfig.AdSize.BANNER;
      /**
       * The constructor never changes adcolonySize, so every size keeps AdColonyAdSize.BANNER.
       */
      public AdColonyAdSize  adcolonySize = AdColonyAdSize.BANNER;

      BannerSize
      (
         com.google.android.gms.ads.AdSize _admobSize,
         AdSize _facebookSize,
         AdConfig.AdSize _vungleSize,
         int _minWidth,
         int _minHeight
      )
      {
         // Only non-null arguments replace the defaults, so none of the three size fields is ever
         // null.
         if (_admobSize != null)
         {
            this.admobSize = _admobSize;
         }

         if (_facebookSize != null)
         {
            this.facebookSize = _facebookSize;
         }

         if (_vungleSize != null)
         {
            this.vungleSize = _vungleSize;
         }
      }
   }

   public final AdSlot			slot;
   public final J42Publisher_Helper	publisher;
   
   public AdConfigBase (J42Publisher_Helper _publisher)
   {
      this.publisher = _publisher;
      // The slot reference is copied once here, so if publisher.config is later pointed at another
      // AdSlot, this field still refers to the first one.
      this.slot = _publisher.config;
   }
}
