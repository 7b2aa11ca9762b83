/*
 * Wraps a single attachAd call on the shared ad builder in a Runnable, so the call can be handed
 * to anything that accepts a Runnable and made later. The five fields are fixed at construction,
 * and each run call repeats the same attachAd call with them.
 */
package app.ads.consent;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.publish.AdSlot;
import app.runtime.Converter;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;

public class AdBuildTask implements Runnable
{
   public final Converter	callback;
   public final Activity	activity;
   public final J42Builder_AdCommon     common;
   public final ViewGroup	container;
   public final AdSlot		slot;

   public AdBuildTask (J42Builder_AdCommon _common, Activity _activity, AdSlot _slot, ViewGroup _container, Converter _callback)
   {
      this.common = _common;
      this.activity = _activity;
      this.slot = _slot;
      this.container = _container;
      this.callback = _callback;
   }

   @Override
   public void run ()
   {
      this.common.attachAd(this.activity, this.slot, this.container, this.callback);
   }
}
