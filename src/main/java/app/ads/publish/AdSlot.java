/*
 * Mutable settings for one ad placement. The banner size, width and app data are fixed at
 * construction. The source, per-network IDs and container are public fields filled in later by
 * whoever configures the slot.
 */
package app.ads.publish;

import android.view.ViewGroup;

import com.symevex.android42.application.J42ApplicationMain_DATA;

public class AdSlot
{
   public final AdConfigBase.BannerSize	bannerSize;
   public final int		adWidth;
   public final J42ApplicationMain_DATA  appData;

   /**
    * Remains FAKE until code assigns a real source.
    */
   public AdConfigBase.AdSource   source = AdConfigBase.AdSource.FAKE;
   public String	placementId;
   public String	admobId;
   public String	facebookId;
   public String	vungleId;
   public String	unityId;
   public String	tapjoyId;
   public String	applovinId;
   public String	adcolonyId;
   public String     fallbackId;
   
   public ViewGroup  container;
   public String   defaultAdUnitId = "ca-app-pub-3940256099942544/6300978111";
   
   public AdSlot (AdConfigBase.BannerSize _bannerSize, int _adWidth, J42ApplicationMain_DATA _appData)
   {
      this.appData = _appData;
      this.bannerSize = _bannerSize;
      this.adWidth = _adWidth;
   }
}
